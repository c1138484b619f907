/*
 * A TextView that works as a drop-down picker. setItems inflates a list layout, binds ParamsAdpaer
 * over the shared listParams and preselects the first item; a later click builds a focusable
 * PopupWindow around that view and shows it under the text. The adapter's selectItems map and
 * currentIndex hold the selection, and when the popup closes the comma-joined labels become the
 * text and the comma-joined values become the tag, which getValue returns. A transparent
 * background blurs a snapshot of the host Window behind the list, so setWindow must be called
 * before the first click in that mode.
 */
package cc.obsavik.smartvehicle.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;

import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.ComboItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public class SimpleCombobox extends TextView {

	private ComboboxListener listener;
	private PopupWindow popupWindow;

	// 默认文本
	private String defaultText = "";
	// 是否是多选
	private boolean isMulti = false;
	// 参数对象列表
	private List<ComboItem> listParams = new ArrayList<>();

	/**
	 * Set to true only by setItems; it is never reset, not even by clear.
	 */
	private boolean isInitedData = false;

	private Context context;
	private View comboView;
	private ListView listView;

	/**
	 * Written by ParamsAdpaer.setSelectItem. In single mode, getValues and getLabels put this
	 * index back into the map before joining.
	 */
	private int currentIndex = 0;
	// 背景图片
	private int backId;

	/**
	 * The popup's background layout, found in setItems; it gets either the blurred bitmap or black
	 * on each click.
	 */
	private RelativeLayout relBackGround;

	public SimpleCombobox(Context context) {
		super(context);
		this.context = context;
		init(null);
	}

	public SimpleCombobox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}

	private Object extensionInfo;

	public void setExtensionInfo(Object value) {
		extensionInfo = value;
	}

	public Object getExtensionInfo() {
		return extensionInfo;
	}

	public boolean isInitedData() {
		return isInitedData;
	}

	public void setListener(ComboboxListener listener) {
		this.listener = listener;
	}

	/**
	 * Joins the values of getSelectedItems with commas. The order follows the adapter's HashMap
	 * iteration, not the list order, and an empty selection gives an empty string.
	 */
	public String getSeletedStrings() {
		List<ComboItem> selectedItems = getSelectedItems();
		String result = "";
		for (int i = 0; i < selectedItems.size(); i++) {
			if (result.equals("")) {
				result = selectedItems.get(0).getValue();
			} else {
				result = result + "," + selectedItems.get(i).getValue();
			}
		}
		return result;
	}

	private Window window;

	/**
	 * blur reads this Window's decor view, so the Window has to be set before the first click when
	 * the background is transparent.
	 */
	public void setWindow(Window date) {
		this.window = date;
	}

	public SimpleCombobox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(attrs);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (!enabled) {
			// Disabling removes the arrow, and enabling again does not bring it back; only init
			// and setItems set the compound drawable.
			setCompoundDrawables(null, null, null, null);
		}
	}

	private void blur() {
		// 全局获取Window窗口管理器对象
		// WindowManager在API里面的注释是窗口管理者，用于管理窗口，提供了手机屏幕上窗口显示的布局功能
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int bitmapWidth = SystemTools.dip2px(context, 180);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		View contentView = window.getDecorView();

		// The drawing cache is enabled and built so that getDrawingCache below returns a snapshot
		// of the whole window.
		contentView.setDrawingCacheEnabled(true);
		contentView.buildDrawingCache(true);
		contentView.invalidate();

		// Centres the square horizontally on the screen. For example, a 1080 px screen and a 540
		// px square give x = 540 - 270 = 270.
		float x = screenWidth / 2 - bitmapWidth / 2;

		Rect frame = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		// The square starts 30 px below the status bar plus this view's height. For example, a top
		// of 72 and a height of 120 give y = 222. Bitmap.createBitmap throws
		// IllegalArgumentException if the square runs past the edge of the cache.
		float y = statusBarHeight + getHeight() + 30;

		if (contentView != null && context != null) {
			contentView.setDrawingCacheEnabled(true);
			Bitmap cache = contentView.getDrawingCache();

			Bitmap bitmap = Bitmap.createBitmap(cache, (int) x, (int) y, bitmapWidth, bitmapWidth);

			bitmap = SystemTools.getBlurBitmap(bitmap, context);
			relBackGround.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}

	/***
	 * 获取选中的参数信息
	 * 
	 * @return
	 */
	public List<ComboItem> getSelectedItems() {
		// Returns a new list that the caller may change; before setItems there is no adapter, so
		// it is empty.
		List<ComboItem> list = new ArrayList<>();
		if (listView == null || listView.getAdapter() == null) {
			return list;
		}

		List<ComboItem> items = ((ParamsAdpaer) listView.getAdapter()).getSelectItems();
		list.addAll(items);

		return list;
	}

	/***
	 * 获取值
	 * 
	 * @return 返回逗号隔开的参数值
	 */
	public String getValue() {
		// The tag holds the comma-joined values written by setSelectedItem, setSelectedItems or
		// the dismiss listener.
		return getTag() != null ? getTag().toString() : "";
	}

	public SimpleCombobox(Context context, boolean isMulti) {
		super(context);
		this.isMulti = isMulti;
		this.context = context;
		init(null);
	}

	private void init(AttributeSet attrs) {
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The popup is only built on the first click, but it wraps comboView. Clicks before
				// setItems are ignored.
				if (comboView == null) {
					return;
				}
				initPopWindow();
				if (backId == R.color.transparent) {
					// 全局获取Window窗口管理器对象
					// WindowManager在API里面的注释是窗口管理者，用于管理窗口，提供了手机屏幕上窗口显示的布局功能
					WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
					int bitmapWidth = SystemTools.dip2px(context, 180);
					wm.getDefaultDisplay().getWidth();

					// offset is half the width difference between popup and view. For example, a
					// 540 px popup over a 300 px view gives 120, and showAsDropDown(v, -120, 10)
					// centres the popup under the view.
					int offset = bitmapWidth / 2 - getWidth() / 2;

					blur();

					if (v.getWidth() < bitmapWidth) {
						popupWindow.showAsDropDown(v, -offset, 10);
					} else {
						// For a wider view the same centring gives a positive shift. For example,
						// an 800 px view gives 400 - 270 = 130.
						popupWindow.showAsDropDown(v, v.getWidth() / 2 - bitmapWidth / 2, 10);
					}
				} else {
					// Other backgrounds get a popup exactly as wide as this view, on black, offset
					// by 10 px.
					popupWindow.setWidth(getWidth());
					relBackGround.setBackgroundColor(getResources().getColor(R.color.black));
					popupWindow.showAsDropDown(v, 10, 10);
				}

			}
		});
		this.setTextAppearance(context, R.style.edittext_label_normal);
		int pading = SystemTools.dip2px(context, 10);
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleCombobox);
			// The numeric indexes are positions in the R.styleable.SimpleCombobox array, so they
			// depend on that array's attribute order.
			isMulti = typedArray.getBoolean(2, false);
			defaultText = typedArray.getString(1);
			backId = typedArray.getResourceId(3, R.drawable.bg_white_border);
			this.setCompoundDrawablePadding(pading);
			// The decoded bitmap is used only for its size, so every arrow drawable gets the
			// bounds of down_arrow.
			Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.down_arrow);
			// A white border gives white text and down_arrow. Any other background except
			// transparent gives black text and d_arrow_b. A transparent background gets neither a
			// colour nor an arrow here.
			if (backId == R.drawable.bg_white_border) {
				this.setTextColor(getResources().getColor(R.color.white));
				Drawable drawable = getResources().getDrawable((R.drawable.down_arrow));
				drawable.setBounds(0, 0, b.getWidth(), b.getHeight());
				setCompoundDrawables(null, null, drawable, null);
			} else if (backId != R.color.transparent) {
				this.setTextColor(getResources().getColor(R.color.black));
				Drawable drawable = getResources().getDrawable((R.drawable.d_arrow_b));
				drawable.setBounds(0, 0, b.getWidth(), b.getHeight());
				setCompoundDrawables(null, null, drawable, null);
			}
			this.setBackgroundResource(backId);
		}

		// The left padding is twice the other sides.
		setPadding(pading * 2, pading, pading, pading);
		this.setText(defaultText);
	}

	/**
	 * 初始化PopupWindow
	 */
	private void initPopWindow() {

		// Showing and then hiding the soft input leaves the keyboard closed before the popup
		// opens.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
		getWidth();
		// 利用PopupWindow显示弹出框
		if (popupWindow == null) {
			popupWindow = new PopupWindow(this);
			int bitmapWidth = SystemTools.dip2px(context, 180);
			// A 180 dp square around comboView; the non-transparent branch of onClick later
			// overrides the width.
			popupWindow = new PopupWindow(comboView, bitmapWidth, bitmapWidth);

			// A focusable popup with a background drawable can be closed by touching outside it or
			// by pressing back.
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// On close, the widget copies the adapter's joined labels into the text and
					// its values into the tag.
					ParamsAdpaer adapter = (ParamsAdpaer) listView.getAdapter();
					if (adapter != null) {
						String labels = adapter.getLabels();
						String values = adapter.getValues();
						setText(labels);
						setTag(values);
					}

				}
			});
		}

	}

	/**
	 * 设置选项
	 * 
	 * @param listParams
	 */
	public void setItems(List<ComboItem> listParams) {

		// Copies the items into the widget's own list, which the adapter reads directly.
		this.listParams.clear();
		this.listParams.addAll(listParams);

		// Each call inflates a new view with a new adapter, so any earlier selection is dropped. A
		// popup that already exists gets the new view as its content.
		comboView = LayoutInflater.from(context).inflate(R.layout.dialog_simple_select, null);
		listView = (ListView) comboView.findViewById(R.id.lv_simple);
		listView.setAdapter(new ParamsAdpaer(isMulti));
		relBackGround = (RelativeLayout) comboView.findViewById(R.id.rel_bg);
		if (popupWindow != null) {
			popupWindow.setContentView(comboView);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ParamsAdpaer adpaer = (ParamsAdpaer) listView.getAdapter();
				// Marks the tapped row. In single mode the popup is dismissed, and the listener
				// gets the item at the same position of listParams.
				adpaer.setSelectItem(position);
				if (!isMulti) {
					popupWindow.dismiss();
				}
				if (listener != null) {
					listener.selectedListeners(SimpleCombobox.this.listParams.get(position), SimpleCombobox.this);
				}

			}
		});
		// Preselects the first item and sets the text and tag. An empty list leaves defaultText
		// showing.
		if (listParams.size() > 0) {
			setSelectedItem(listParams.get(0).getValue());
		}
		isInitedData = true;

		Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.down_arrow);
		Drawable drawable = getResources().getDrawable((R.drawable.down_arrow));
		drawable.setBounds(0, 0, b.getWidth(), b.getHeight());
		setCompoundDrawables(null, null, listParams.size() <= 1 ? null : drawable, null);

		// With one item or none, the view is disabled, which also clears the arrow, and clicks
		// stop opening the popup.
		setEnabled(listParams.size() > 1);
		
		// A white background swaps in the d_arrow_b arrow, and only when there is more than one
		// item.
		if (backId == R.color.white) {
			Drawable drawable2 = getResources().getDrawable((R.drawable.d_arrow_b));
			drawable2.setBounds(0, 0, b.getWidth(), b.getHeight());
			if (listParams.size() > 1) {
				setCompoundDrawables(null, null, drawable2, null);
			}
		}
	}

	/***
	 * 设置选择对象
	 * 
	 * @param value
	 */
	public void setSelectedItem(String value) {
		// Needs setItems first, because listView must exist. The first item whose value equals the
		// argument is selected; with no match nothing changes, and a null value throws
		// NullPointerException.
		ParamsAdpaer adpaer = ((ParamsAdpaer) listView.getAdapter());
		for (int i = 0; i < listParams.size(); i++) {
			String paramValue = listParams.get(i).getValue();
			if (value.equals(paramValue)) {
				adpaer.setSelectItem(i);
				setText(listParams.get(i).getText());
				setTag(listParams.get(i).getValue());
				listView.setSelection(i);
				break;
			}
		}
	}

	/***
	 * 多选情况，设置选择对象
	 * 
	 * @param values
	 */
	public void setSelectedItems(String[] values) {
		// In single mode each call replaces the previous one, so the last matching value wins. In
		// multi mode the marks add up, and then the text and tag are set from every marked item.
		for (int i = 0; i < values.length; i++) {
			setSelectedItem(values[i]);
		}
		if (isMulti && values.length > 0) {
			ParamsAdpaer adpaer = (ParamsAdpaer) listView.getAdapter();
			setText(adpaer.getLabels());
			setTag(adpaer.getValues());
		}
	}

	/**
	 * Reads the outer listParams and writes the outer currentIndex.
	 */
	private class ParamsAdpaer extends BaseAdapter {
		private boolean isMulti = false;
		/**
		 * Maps each ComboItem to its checked state; entries mapped to false are skipped by all
		 * three getters.
		 */
		private HashMap<ComboItem, Boolean> selectItems = new HashMap<ComboItem, Boolean>();
		private View currentView;

		public ParamsAdpaer(boolean isMulti) {
			this.isMulti = isMulti;
		}

		/***
		 * 设置选择项
		 * 
		 * @param position
		 */
		public void setSelectItem(int position) {
			// currentIndex is updated even when the list is empty. In single mode the map is
			// cleared first, so it never holds more than one entry.
			currentIndex = position;
			if (listParams.size() > 0) {
				if (!isMulti) {
					selectItems.clear();
					selectItems.put(listParams.get(position), true);

				} else {
					selectItems.put(listParams.get(position), true);
					notifyDataSetChanged();
				}
			}
		}

		/***
		 * 获取选择的参数项
		 * 
		 * @return
		 */
		public List<ComboItem> getSelectItems() {
			List<ComboItem> list = new ArrayList<>();
			Iterator<Entry<ComboItem, Boolean>> iterator = selectItems.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<ComboItem, Boolean> item = iterator.next();
				if (item.getValue()) {
					list.add(item.getKey());
				}
			}
			return list;
		}

		/***
		 * 获取值
		 * 
		 * @return
		 */
		public String getValues() {
			// For example, in multi mode with items of values "v1" and "v2" both checked, the
			// result is "v1,v2" or "v2,v1", depending on hash order.
			if (!isMulti) {
				setSelectItem(currentIndex);
			}
			String result = "";
			Iterator<Entry<ComboItem, Boolean>> iterator = selectItems.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<ComboItem, Boolean> item = iterator.next();
				if (item.getValue()) {
					if (result.equals("")) {
						result = item.getKey().getValue();
					} else {
						result = result + "," + item.getKey().getValue();
					}
				}
			}
			return result;
		}

		/***
		 * 获取显示名称
		 * 
		 * @return
		 */
		public String getLabels() {
			if (!isMulti) {
				setSelectItem(currentIndex);
			}
			String result = "";
			Iterator<Entry<ComboItem, Boolean>> iterator = selectItems.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<ComboItem, Boolean> item = iterator.next();
				if (item.getValue()) {
					if (result.equals("")) {
						result = item.getKey().getText();
					} else {
						result = result + "," + item.getKey().getText();
					}
				}
			}
			return result;
		}

		@Override
		public int getCount() {

			// The count follows listParams as it stands now, so clear() shows up at the next
			// refresh.
			return listParams.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		class ViewHolder {
			public CheckBox cbSelected;
			public TextView tvLabel;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not used, so the getTag()
			// check below always takes the first branch.
			currentView = View.inflate(context, R.layout.listview_item_simple, null);
			final ComboItem textValueObject = listParams.get(position);
			final ViewHolder holder;
			if (currentView.getTag() == null) {
				holder = new ViewHolder();
				holder.tvLabel = (TextView) currentView.findViewById(R.id.tv_label);
				holder.cbSelected = (CheckBox) currentView.findViewById(R.id.cb_select);
				// The listener is attached before setChecked further down, so those calls also
				// write a changed state back into selectItems.
				holder.cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						selectItems.put(textValueObject, isChecked);
					}
				});
				currentView.setTag(holder);
			} else {
				holder = (ViewHolder) currentView.getTag();
			}
			holder.tvLabel.setText(textValueObject.getText());
			holder.tvLabel.setBackgroundColor(getResources().getColor(R.color.transparent));
			if (selectItems.containsKey(textValueObject)) {
				holder.cbSelected.setChecked(selectItems.get(textValueObject));
				// Copies the map's state onto the item; rows missing from the map fall back to
				// this flag below.
				textValueObject.setSelected(holder.cbSelected.isChecked());
				holder.tvLabel.setBackgroundColor(getResources().getColor(R.color.transparent));
			} else {
				holder.tvLabel.setBackgroundColor(getResources().getColor(R.color.transparent));
				holder.cbSelected.setChecked(textValueObject.isSelected());
			}
			if (isMulti) {
				holder.cbSelected.setVisibility(isMulti ? View.VISIBLE : View.GONE);
			}
			return currentView;
		}

	}

	/***
	 * 清空数据
	 */
	public void clear() {
		// Empties the item list only; the text, the tag and the adapter's map keep their values.
		listParams.clear();
	}

	/***
	 * 选择框观察器
	 */
	public interface ComboboxListener {
		/**
		 * Called after each row tap, with the tapped item and this combobox.
		 */
		public void selectedListeners(ComboItem item, View currentView);
	}
}
