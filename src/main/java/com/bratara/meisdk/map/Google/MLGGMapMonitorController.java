/*
 * Keeps one overlay per tracker on a Google map, keyed by the tracker's sssid. In plain mode each
 * overlay is an MLGMarker in trackerOverlays. When isCluster is set it is an MLGClusterItem in
 * trackerOverlaysCluster, grouped by mClusterManager. Public show, update and remove calls go
 * through showOneVehicleOnMap, updateMarker and a set of Handlers that queue marker creation,
 * clustering, camera moves and bulk removal on the thread that built this object. The constructor
 * wires the map listeners: marker clicks open one info window, camera idle drops or restores
 * markers by visibility, and map clicks clear the open-window flags; trakerIndexMap and
 * currentIndex give the order used to step from one tracker to the next.
 */
package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bratara.meisdk.R;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.Interface.WindowAdapter;
import com.bratara.meisdk.map.Tools.CommonTools;
import com.bratara.meisdk.map.Tools.GSMLocationTools;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

public class MLGGMapMonitorController extends MLGGMapController implements IMapMonitorController {
	/**
	 * Used only in plain mode. Each key is the tracker's sssid, and the click and info-window code
	 * looks markers up by their snippet, so a marker's snippet must equal its key here.
	 */
	private Map<String, MLGMarker> trackerOverlays                = new HashMap<String, MLGMarker>();
	private WindowAdapter          windowAdapter;
	private MapStatusListener      mapStatusListener;
	private MapWrapperLayout       mapWrapperLayout;
	/**
	 * Set by showMultiDevicesOnMap when a tracker's last location has no GPS fix. The next GSM
	 * location callback from a marker then refits the camera through reboundView and clears the
	 * flag, so the refit happens once per batch.
	 */
	boolean                        hasRebound                     = false;
	/**
	 * Position in trakerIndexMap of the tracker last panned to; panToNextDevice and
	 * panToPreviousDevice step it and wrap at both ends.
	 */
	private int                    currentIndex                   = 0;
	/**
	 * Maps order of first appearance to sssid. Each new sssid is stored under the current size, so
	 * the keys run from 0 to n-1 as long as entries are only added.
	 */
	private Map<Integer, String>   trakerIndexMap                 = new HashMap<Integer, String>();
	private boolean                showLabel                      = false;
	/**
	 * Count of markers inside the visible region, recomputed on every camera idle. Marker update,
	 * restore and label calls receive inMapCount < 100 as their flag.
	 */
	private int                    inMapCount                     = 0;
	private boolean                  useGSM                         = false;
	/**
	 * Calls panToMakrerPlus on the marker carried in msg.obj, and ignores a message with no
	 * marker.
	 */
	private Handler                handlerMoveAfterClickMarker    = new Handler() {
																      public void handleMessage(Message msg) {
																	      MLGMarker marker = (MLGMarker) msg.obj;
																	      if (marker == null) { return; }
																	      marker.panToMakrerPlus();
																      };
															      };
	/**
	 * Draws one queued tracker per message. A what of 1 marks the last tracker of a
	 * showMultiDevicesOnMap batch and tells the status listener that drawing is done.
	 */
	private Handler                handlerShowMarker              = new Handler(new Handler.Callback() {
																      @Override
																      public boolean handleMessage(Message message) {
																	      TrackerInfo trackerInfo = (TrackerInfo) message.obj;
																	      showOneDeviceOnMap(trackerInfo, false);
																	      if (message.what == 1) {
																		      mapStatusListener.finishDrawAllMarker(); }

																	      return false;
																      }
															      });
	/**
	 * Builds a cluster item with the current label and GSM settings. It stores the item in
	 * trackerOverlaysCluster before adding it to the manager. A what of 1 reclusters at once; a
	 * what of 0 leaves clustering to a later call so a batch clusters only once.
	 */
	private Handler                handlerShowClusterItem         = new Handler(new Handler.Callback() {
																      @Override
																      public boolean handleMessage(Message message) {
																	      TrackerInfo trackerInfo = (TrackerInfo) message.obj;
																	      String sssid = trackerInfo.getSssid();

																	      MLGClusterItem offsetItem = new MLGClusterItem(mClusterManager, trackerInfo,
																		      (GoogleMap) map, context, gsmLocationTools, gpsReviseTools, showLabel, useGSM);
																	      offsetItem.setUseGSM(useGSM);
																	      offsetItem.setWindowAdapter(windowAdapter);
																	      trackerOverlaysCluster.put(sssid, offsetItem);
																	      mClusterManager.addItem(offsetItem);
																	      if (message.what == 1) {
																		      mClusterManager.cluster(); }

																	      return false;
																      }
															      });
	/**
	 * A what of 1 carries LatLngBounds, which are fitted with 60 dp padding. Any other value
	 * carries a single LatLngInfo, which is passed to panToAndZoom at zoom 16.
	 */
	private Handler                handlerMoveView                = new Handler(new Handler.Callback() {
																      @Override
																      public boolean handleMessage(Message message) {
																	      if (message.what == 1) {
																		      LatLngBounds bounds = (LatLngBounds) message.obj;
																		      int padding = CommonTools.dip2px(context, 60);
																		      ((GoogleMap) map).moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
																	      } else {
																		      LatLngInfo trackerInfo = (LatLngInfo) message.obj;
																		      panToAndZoom(trackerInfo, 16f);
																	      }

																	      return false;
																      }
															      });
	private Paint                  paint                          = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect                   bounds                         = new Rect();
	/**
	 * Collects the GPS-corrected positions of one showMultiDevicesOnMap batch. It is replaced at
	 * the start of each batch, so bounds never include trackers from an earlier call.
	 */
	private LatLngBounds.Builder   builder                        = new LatLngBounds.Builder();
	private GSMLocationTools       gsmLocationTools;
	/**
	 * Removes each tracked item only while the cluster algorithm still holds it. It then empties
	 * the map and reclusters so the removed items leave the display.
	 */
	private Handler                handlerRemoveAllCluster        = new Handler() {
																      public void handleMessage(Message msg) {
																	      for (MLGClusterItem item : trackerOverlaysCluster.values()) {
																		      if (mClusterManager.getAlgorithm().getItems().contains(item)) {
																			      mClusterManager.removeItem(item); } }
																	      trackerOverlaysCluster.clear();
																	      mClusterManager.cluster();
																      }
															      };
	/**
	 * Adds markers that showTestMultiMarker builds on a worker thread. Posting them here means
	 * addMarker runs on this handler's thread and not on the worker thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			MarkerOptions options = (MarkerOptions) message.obj;
			((GoogleMap) map).addMarker(options);
			options.getIcon();
			
			return false;
		}
	});

	public MLGGMapMonitorController(GoogleMap map, Context context, final int width, final int height) {
		super(map, context);
		this.width = width;
		this.height = height;
		// Vertical offset of 36 dp handed to the custom window adapter and to the wrapper layout
		// for every info window.
		final int infoOffset = CommonTools.dip2px(context, 36);
		if (this.map != null) {
			// In cluster mode setUpClusterer takes over marker handling. The click and camera-idle
			// listeners below are installed only for plain markers.
			if (isCluster) {
				setUpClusterer();
			} else {
				this.map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker marker) {
						// Clears every open-window flag first, so at most one marker is flagged
						// once the click has been handled.
						for (Object key : trackerOverlays.keySet()) {
							MLGMarker mLGMarker = trackerOverlays.get(key);
							mLGMarker.setIsShowWindow(false);
						}

						String devid = marker.getSnippet();
						MLGMarker offsetMarker = trackerOverlays.get(devid);
						if (offsetMarker != null) {
							offsetMarker.setIsShowWindow(true);
							Message msg = new Message();
							msg.obj = offsetMarker;
							// The pan is queued and not run inside the click callback. Returning
							// true consumes the click, so the map does not open its own info
							// window or move the camera.
							handlerMoveAfterClickMarker.sendMessage(msg);
						}

						return true;
					}
				});
				getMap().setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {

					@Override
					public void onCameraIdle() {
						// First pass. It counts the markers in view and sets each marker's
						// out-of-map flag. An off-screen marker is removed unless its window is
						// open, in which case it gets panToMakrerPlus.
						Iterator<String> iterator = trackerOverlays.keySet().iterator();
						inMapCount = 0;
						while (iterator.hasNext()) {
							Object obj = iterator.next();
							MLGMarker marker = trackerOverlays.get(obj);
							final boolean flag = outMap(marker.getPosition());
							if (flag) {
								if (marker.isShowWindow()) {
									marker.panToMakrerPlus();
								} else {
									marker.remove();
								}
							} else {
								inMapCount++;
							}
							marker.setOutMap(flag);
						}

						// Second pass, run after inMapCount is final so every marker receives the
						// same flag. For example, 120 markers in view means each is restored with
						// false, and 40 in view means each gets true.
						Collection<MLGMarker> valueIterator = trackerOverlays.values();
						for (MLGMarker marker : valueIterator) {
							marker.setWindowAdapter(windowAdapter);
							marker.setHeight(height);
							if (!marker.isOutMap()) {
								marker.restore(inMapCount < 100);
							}
						}
					}
				});
			}

			// Both info-window methods delegate to windowAdapter by snippet. When they return
			// null, the map falls back to its default window. getInfoWindow also hands the view to
			// the wrapper layout when one is set.
			this.map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
				@Override
				public View getInfoWindow(Marker marker) {
					if (windowAdapter != null) {
						View view = windowAdapter.getInfoWindow(marker.getSnippet(), infoOffset);
						if (mapWrapperLayout != null) {
							mapWrapperLayout.init((GoogleMap) map, infoOffset);
							mapWrapperLayout.setMarkerWithInfoWindow(marker, view);
						}
						return view;
					}
					return null;
				}

				@Override
				public View getInfoContents(Marker marker) {
					if (windowAdapter != null) {
						return windowAdapter.getInfoContents(marker.getSnippet(), infoOffset);
					}
					return null;
				}
			});

			this.map.setOnInfoWindowClickListener(null);
		}

		// Created here and passed to every marker and cluster item built later.
		gsmLocationTools = new GSMLocationTools(context);

		// Drag start and drag end are forwarded to mapStatusListener without a null check, so
		// setChangeMapStatus must be called before any marker can be dragged.
		this.map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
			@Override
			public void onMarkerDragStart(Marker marker) {
				mapStatusListener.startChangeMapStatus();
			}

			@Override
			public void onMarkerDragEnd(Marker marker) {
				mapStatusListener.afterChangeMapStatus();
			}

			@Override
			public void onMarkerDrag(Marker marker) {
			}
		});

		this.map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {
				// Only the open-window flags are cleared. Whether any window on screen closes
				// depends on the marker classes.
				if (!isCluster) {
					for (Object key : trackerOverlays.keySet()) {
						MLGMarker mLGMarker = trackerOverlays.get(key);
						mLGMarker.setIsShowWindow(false);
					}
				} else {
					for (Object key : trackerOverlaysCluster.keySet()) {
						MLGClusterItem item = trackerOverlaysCluster.get(key);
						item.setIsShowWindow(false);
					}
				}
			}
		});
	}

	public void setMapWrapperLayout(MapWrapperLayout mapWrapperLayout) {
		this.mapWrapperLayout = mapWrapperLayout;
	}
	
	/**
	 * Read only when markers or cluster items are created, so markers already on the map keep
	 * their earlier setting.
	 */
	@Override
	public void userGSM(boolean flag) {
		this.useGSM = flag;
	}

	/**
	 * Works only on trackerOverlays. Cluster items and trakerIndexMap entries are left untouched.
	 */
	@Override
	public void removeDevicesOnMap(List<TrackerInfo> toList) {
		for (TrackerInfo trackerInfo : toList) {
			String devId = trackerInfo.getSssid();
			if (trackerOverlays.containsKey(devId)) {
				trackerOverlays.get(devId).remove();
				trackerOverlays.remove(devId);
			}
		}
	}

	@Override
	public void showDeviceByImei(String imei) {
		// A non-empty imei must be a key of trackerOverlays; it zooms to 15 and opens that
		// marker's window. An empty string fits every marker with 60 pixels of padding, and
		// LatLngBounds.Builder.build throws when there are no markers.
		if (!imei.equals("")) {
			this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(trackerOverlays.get(imei).getPosition(),
				15f));
			trackerOverlays.get(imei).showInfoWindow();
		} else {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			Iterator<String> iterator = trackerOverlays.keySet().iterator();
			while (iterator.hasNext()) {
				Object obj = iterator.next();
				MLGMarker MLGMarker = trackerOverlays.get(obj);
				builder.include(MLGMarker.getPosition());
			}

			LatLngBounds bounds = builder.build();
			this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 60));
		}
	}

	@Override
	public void showInfoWindow(boolean flag) {
		// Only false is acted on, by removing the info-window adapter from the map.
		if (!flag) {
			if (map != null) {
				map.setInfoWindowAdapter(null);
			}
		}
	}

	private void showOneVehicleOnMap(TrackerInfo trackerInfo, boolean isMoveView) {
		String sssid = trackerInfo.getSssid();
		// A tracker with no last location is skipped in both modes, so it gets no overlay.
		if (trackerInfo.getTrackerLastLocationInfo() == null) { return; }

		if (!isCluster) {
			// Redrawing replaces the old marker, while the index entry stays. Drawing A, B and C
			// gives 0→A, 1→B and 2→C, and redrawing B keeps key 1.
			if (trackerOverlays.containsKey(sssid)) {
				trackerOverlays.get(sssid).remove();
				trackerOverlays.remove(sssid);
			}
			
			if (!trakerIndexMap.containsValue(sssid)) {
				trakerIndexMap.put(trakerIndexMap.size(), sssid);
			}
			MLGMarker offsetMarker = null;
			// SystemTools.isHAJJ decides which marker class is built. Only the MLGMarker branch
			// receives the label and GSM settings.
			if (SystemTools.isHAJJ(context)) {
				offsetMarker = new HAJJMarker(trackerInfo, map, context, gsmLocationTools, gpsReviseTools);
			} else {
				offsetMarker = new MLGMarker(trackerInfo, map, context, gsmLocationTools,
					gpsReviseTools, showLabel, useGSM);
				offsetMarker.setUseGSM(useGSM);
			}
			
			// Fires when a marker resolves a GSM location. If a batch had trackers without a GPS
			// fix, the whole view is refitted once.
			offsetMarker.setOnGSMLocationListeners(new MLGMarker.OnGSMLocationListeners() {
				@Override
				public void doLocation(GSMLocationInfo gsmLocationInfo) {
					if (hasRebound) {
						reboundView();
						hasRebound = false;
					}
				}
			});
			trackerOverlays.put(sssid, offsetMarker);

			// The camera targets the raw last location after gps2Google correction, at zoom 18.
			if (isMoveView) {
				double lng = trackerInfo.getTrackerLastLocationInfo().getLastLocation().getLongitude();
				double lat = trackerInfo.getTrackerLastLocationInfo().getLastLocation().getLatitude();

				LatLngInfo latlng = new LatLngInfo(lat, lng);
				LatLng latLng = gpsReviseTools.gps2Google(latlng);

				this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18f));
			}
		} else {
			// The old cluster item is removed right away, while the new one is built through
			// handlerShowClusterItem with what 1, so clustering follows as soon as it is added.
			if (trackerOverlaysCluster.containsKey(sssid)) {
				trackerOverlaysCluster.get(sssid).remove();
				trackerOverlaysCluster.remove(sssid);
			}

			Message msg = new Message();
			msg.obj = trackerInfo;
			msg.what = 1;
			handlerShowClusterItem.sendMessage(msg);
		}
	}

	@Override
	public void showOneDeviceOnMap(TrackerInfo device, boolean isMoveView) {
		showOneVehicleOnMap(device, isMoveView);
	}

	/**
	 * Updates every marker and records the last one whose window is open. It hides all windows and
	 * reopens only that one, so at most one window is open afterwards. Cluster mode does the same
	 * and then reclusters.
	 */
	@Override
	public void updateAllDeviceCurrentState() {
		if (!isCluster) {
			Iterator<MLGMarker> iterator = trackerOverlays.values().iterator();
			MLGMarker showMarker = null;
			while (iterator.hasNext()) {
				MLGMarker mLGMarker = iterator.next();
				mLGMarker.update(inMapCount < 100);
				if (mLGMarker.isShowWindow()) {
					showMarker = mLGMarker;
				}
				mLGMarker.hideInfoWindow();
			}
			if (showMarker != null) {
				showMarker.showInfoWindow();
			}
		} else {
			Iterator<MLGClusterItem> iterator = trackerOverlaysCluster.values().iterator();
			MLGClusterItem showClusterItem = null;
			while (iterator.hasNext()) {
				MLGClusterItem item = iterator.next();
				if (item.isShowWindow()) {
					showClusterItem = item;
				}
				item.hideInfoWindow();
			}
			if (showClusterItem != null) {
				showClusterItem.showInfoWindow();
			}
			this.mClusterManager.cluster();
		}
	}

	@Override
	public void showOneDeviceOnMap(TrackerInfo device, boolean isMoveView, float zoomLevel) {
		this.showOneDeviceOnMap(device, isMoveView);
		this.map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
	}

	@Override
	public void showOneDeviceOnMap(TrackerInfo device, boolean isMoveView,
		float zoomLevel, boolean isClear) {
		this.showOneVehicleOnMap(device, isMoveView);
		this.map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
	}

	/**
	 * Fits the camera to every marker that has a position, with 60 dp padding. build throws when
	 * no marker has a position.
	 */
	private void reboundView() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		Iterator<Entry<String, MLGMarker>> iterator = trackerOverlays.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, MLGMarker> entry = iterator.next();
			MLGMarker MLGMarker = entry.getValue();
			if (MLGMarker.getPosition() != null) {
				builder.include(MLGMarker.getPosition());
			}
		}
		LatLngBounds bounds = builder.build();
		int padding = CommonTools.dip2px(context, 60);
		this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
	}

	@Override
	public void showMultiDevicesOnMap(List<TrackerInfo> listTracker, boolean isMoveView) {
		try {
			// In cluster mode the removal is only queued. It still runs before the add messages
			// below, because those are queued after it on the same thread.
			this.removeAllDevices();
			// Drops draws still pending from an earlier call, since their delays can reach several
			// seconds.
			handlerShowMarker.removeCallbacksAndMessages(null);
			builder = new LatLngBounds.Builder();
			int index = 0;
			long delay = 0;
			for (TrackerInfo trackerInfo : listTracker) {
				if (!isCluster) {
					// index counts every tracker, including those without a last location.
					// handlerShowMarker skips drawing those, but the last one still triggers
					// finishDrawAllMarker.
					index++;
					// Every 100th tracker delays the drawing messages that follow by a further 3 s
					// and requests GC, which spaces out the work of creating markers. For 250
					// trackers this means two steps, at 100 and 200.
					if (index % 100 == 0) {
						delay += 3000;
						System.gc();
					}
					// Only positions with a GPS fix enter the bounds. With none and more than one
					// tracker, build throws, and the catch below reports it.
					TrackerLastLocationInfo lastLocationInfo = trackerInfo
							.getTrackerLastLocationInfo();
					if (lastLocationInfo != null) {
						LatLngInfo latlng = lastLocationInfo.getLastLocation().getLatLngInfo();
						if (lastLocationInfo.getLastLocation().isGpsAvailable()) {
							builder.include(gpsReviseTools.gps2Google(latlng));
						} else {
							hasRebound = true;
						}
					}
					Message msg = new Message();
					msg.obj = trackerInfo;
					// For three trackers the messages carry 0, 0 and 1, so only the final draw
					// reports completion.
					msg.what = index == listTracker.size() ? 1 : 0;
					handlerShowMarker.sendMessageDelayed(msg, delay);
				} else {
					TrackerLastLocationInfo lastLocationInfo = trackerInfo
							.getTrackerLastLocationInfo();
					String sssid = trackerInfo.getSssid();
					if (lastLocationInfo != null) {
						LatLngInfo latlng = lastLocationInfo.getLastLocation().getLatLngInfo();
						if (lastLocationInfo.getLastLocation().isGpsAvailable()) {
							builder.include(gpsReviseTools.gps2Google(latlng));
						} else {
							hasRebound = true;
						}
					}

					if (trackerInfo.getTrackerLastLocationInfo() == null) {
						continue;
					}
					if (trackerOverlaysCluster.containsKey(sssid)) {
						trackerOverlaysCluster.get(sssid).remove();
						trackerOverlaysCluster.remove(sssid);
					}

					Message msg = new Message();
					msg.obj = trackerInfo;
					msg.what = 0;
					// Each item is queued with what 0 so that no reclustering happens per item.
					handlerShowClusterItem.sendMessage(msg);
				}
			}

			// More than one tracker fits the collected bounds. Exactly one pans to its raw
			// LatLngInfo at zoom 16. An empty list leaves the camera as it is.
			if (isMoveView) {
				if (listTracker.size() > 1) {
					LatLngBounds bounds = builder.build();
					Message msg = new Message();
					msg.what = 1;
					msg.obj = bounds;
					handlerMoveView.sendMessage(msg);
				} else if (listTracker.size() == 1) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = listTracker.get(0).getTrackerLastLocationInfo().getLastLocation()
							.getLatLngInfo();
					handlerMoveView.sendMessage(msg);
				}
			}

			if (isCluster) {
				// Posted after all item messages on the same handler, so this single recluster
				// runs once every queued item has been added.
				handlerShowClusterItem.post(new Runnable() {
					@Override
					public void run() {
						mClusterManager.cluster();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateAllDevices(List<TrackerInfo> toList) {
		for (TrackerInfo trackerInfo : toList) {
			if (!isCluster) {
				String devId = trackerInfo.getSssid();
				if (trackerOverlays.containsKey(devId)) {
					updateMarker(trackerInfo);
				}
			} else {
				String devId = trackerInfo.getSssid();
				if (trackerOverlaysCluster.containsKey(devId)) {
					updateMarkerCluster(trackerInfo);
				}
			}
		}

		if (isCluster) {
			mClusterManager.cluster();
		}
	}

	@Override
	public void updateDevice(TrackerInfo trackerInfo) {
		String devId = trackerInfo.getSssid();
		if (trackerOverlays.containsKey(devId)) {
			updateMarker(trackerInfo);
		}
	}

	private void updateMarker(TrackerInfo trackerInfo) {
		trackerOverlays.get(trackerInfo.getSssid()).update(trackerInfo,
			inMapCount < 100);
	}

	private void updateMarkerCluster(TrackerInfo trackerInfo) {
		trackerOverlaysCluster.get(trackerInfo.getSssid()).update(trackerInfo);
	}

	/**
	 * Sets the visibility of every marker in the given map to flag.
	 */
	private void showOrHideAllMarkers(Map<String, Marker> map, boolean flag) {
		Iterator<Entry<String, Marker>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, Marker> entry = iterator.next();
			Marker marker = entry.getValue();
			marker.setVisible(flag);
		}
	}

	@Override
	public void enabledMyLocation(boolean enabled) {
		// The my-location layer is switched on whatever the flag is. The flag decides only whether
		// a change listener is attached. A SecurityException, thrown when location permission is
		// missing, is ignored.
		try {
			this.map.setMyLocationEnabled(true);
			if (enabled) {
				this.map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
					@Override
					public void onMyLocationChange(Location location) {
						GoogleMap googleMap = ((GoogleMap) map);
						Location myLoacation = googleMap.getMyLocation();
						if (myLoacation == null) { return; }
					}
				});
			} else {
				this.map.setOnMyLocationChangeListener(null);
			}
		} catch (SecurityException e) {
		}
	}

	@Override
	public void removeAllDevices() {
		// Plain mode clears markers, index map and position at once. Cluster mode queues the
		// removal, so items stay until handlerRemoveAllCluster runs.
		if (!isCluster) {
			Iterator<MLGMarker> iterator = trackerOverlays.values().iterator();
			while (iterator.hasNext()) {
				MLGMarker MLGMarker = iterator.next();
				MLGMarker.remove();
			}
			trackerOverlays.clear();
			trakerIndexMap.clear();
			currentIndex = 0;
		} else {
			Message msg = new Message();
			handlerRemoveAllCluster.sendMessage(msg);
		}
	}

	@Override
	public void removeDeviceByImei(String imei) {
		if (!isCluster) {
			if (trackerOverlays.containsKey(imei)) {
				trackerOverlays.get(imei).remove();
				trackerOverlays.remove(imei);
				trakerIndexMap.remove(imei);
			}
		} else {
			// Reclusters right after each removal so the item leaves the display.
			if (trackerOverlaysCluster.containsKey(imei)) {
				trackerOverlaysCluster.get(imei).remove();
				trackerOverlaysCluster.remove(imei);
				mClusterManager.cluster();
			}
		}
	}

	@Override
	public void removeDeviceByImeis(String[] imeis) {
		// Each id goes through removeDeviceByImei, so cluster mode reclusters once per removed
		// item.
		for (String imei : imeis) {
			removeDeviceByImei(imei);
		}
	}

	@Override
	public void setChangeMapStatus(MapStatusListener mapStatusListener) {
		this.mapStatusListener = mapStatusListener;
	}

	@Override
	public void panToDevice(String imei) {
		// Clears all window flags and flags only the target. It pans at once and again 100 ms
		// later through the handler. currentIndex is then set to the target's position in
		// trakerIndexMap; an unknown imei leaves it unchanged.
		if (!isCluster) {
			Iterator<MLGMarker> iterator = trackerOverlays.values().iterator();
			while (iterator.hasNext()) {
				MLGMarker MLGMarker = (MLGMarker) iterator.next();
				MLGMarker.setIsShowWindow(false);
			}

			if (trackerOverlays.containsKey(imei)) {
				MLGMarker offsetMarker = trackerOverlays.get(imei);
				if (offsetMarker != null) {
					offsetMarker.setIsShowWindow(true);
					offsetMarker.panToMakrer();
					Message msg = new Message();
					msg.obj = offsetMarker;
					handlerMoveAfterClickMarker.sendMessageDelayed(msg, 100);
				}
			}

			Set<Entry<Integer, String>> entries = trakerIndexMap.entrySet();
			for (Entry<Integer, String> entry : entries) {
				String value = entry.getValue();
				if (imei.equals(value)) {
					currentIndex = entry.getKey();
					break;
				}
			}
		} else {
			// Cluster mode hides every window without clearing flags, then flags and pans to the
			// target if it exists.
			for (MLGClusterItem item : trackerOverlaysCluster.values()) {
				item.hideInfoWindow();
			}
			if (trackerOverlaysCluster.containsKey(imei)) {
				MLGClusterItem item = trackerOverlaysCluster.get(imei);
				item.setIsShowWindow(true);
				item.panToMakrerPlus();
			}
		}
	}

	@Override
	public void panToNextDevice() {
		// Steps backward through trakerIndexMap and wraps to the end. With three entries, index 0
		// becomes 2.
		currentIndex--;
		if (currentIndex < 0) {
			currentIndex = trakerIndexMap.size() - 1;
		}
		String imeiNext = trakerIndexMap.get(currentIndex);
		panToDevice(imeiNext);
	}

	@Override
	public void panToPreviousDevice() {
		// Steps forward and wraps to the start. With three entries, index 2 becomes 0.
		currentIndex++;
		if (currentIndex >= trakerIndexMap.size()) {
			currentIndex = 0;
		}
		String imeiNext = trakerIndexMap.get(currentIndex);
		panToDevice(imeiNext);
	}

	@Override
	public void hideInfoWindow() {
	}

	@Override
	public void setCustomWindow(WindowAdapter windowAdapter) {
		this.windowAdapter = windowAdapter;
	}

	@Override
	public void swithLabel(boolean showLabel) {
		// The stored flag applies to markers created later. Existing plain markers are updated
		// now, using the current inMapCount < 100 flag.
		this.showLabel = showLabel;
		Collection<MLGMarker> collection = trackerOverlays.values();
		for (MLGMarker marker : collection) {
			marker.setShowLabel(showLabel, inMapCount < 100);
		}
	}

	@Override
	public LatLngInfo getCenter() {
		// Converts the camera target from map coordinates back to GPS coordinates with google2Gps.
		LatLng center = map.getCameraPosition().target;
		return gpsReviseTools.google2Gps(center);
	}
	
	/**
	 * Inflates the named-marker layout, sets the label text and renders the view to a bitmap. It
	 * wraps the bitmap in a BitmapDescriptor, then recycles the bitmap if it is not already
	 * recycled.
	 */
	private BitmapDescriptor getB(String trackerName) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.marker_with_name_plus, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView textView = (TextView) view.findViewById(R.id.tv_tracker_name);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_tracker_icon);
		textView.setText(trackerName);
		Bitmap bitmap = SystemTools.convertViewToBitmap(view);
		BitmapDescriptor b = BitmapDescriptorFactory.fromBitmap(bitmap);
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		
		return b;
	}
	
	@Override
	public void showTestMultiMarker(final int count) {
		// Runs on a new thread because getB and the pauses take time. Each marker is handed to
		// handler for adding.
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < count; i++) {
					Random random = new Random();
					final double lat = random.nextDouble() * 360d - 180d;
					final double lng = random.nextDouble() * 180d - 90d;
					LatLng latLng = new LatLng(lat, lng);
					try {
						// True at i = 0 as well, so the first marker waits 3 s. For 250 markers
						// the thread pauses at 0, 100 and 200.
						if (i % 100 == 0) {
						    System.gc();
						    Thread.sleep(3000);
						}
						
						BitmapDescriptor b = getB("label" + i);
						MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(b).anchor(0.5f, 1.0f);
						Message msg = new Message();
						msg.obj = markerOptions;
						handler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		
	}
}
