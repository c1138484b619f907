/*
 * Builds an activity's root view: a full-size FrameLayout holding the caller's layout and,
 * inflated after it, the shared toolbar layout, so the toolbar is drawn on top. The constructor
 * runs these steps in a fixed order: container, then user layout, then toolbar. The toolbar step
 * must come last for the toolbar to sit above the user layout. The user layout is pushed below the
 * toolbar and status bar unless the theme sets action bar overlay, and it gets a bottom margin
 * when needMargin is true.
 */
package com.bratara.meisdk.ui.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratara.meisdk.R;
import com.bratara.meisdk.common.SystemTools;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 主要是抽取activity的公共代码，形成公共布局。
 *
 */
public class ToolBarHelper {
  private Context mContext;
  private FrameLayout mContentView;
  private View mUserView;
  private Toolbar mToolBar;
  private LayoutInflater mInflater;
  /**
   * Index 0, windowActionBarOverlay, decides in initUserView whether the user layout is pushed
   * down.
   */
  private static int[] ATTRS = {R.attr.windowActionBarOverlay, R.attr.actionBarSize};
  private boolean mNeedMargin = false;
  private TextView mTextTitle;
  private CircleImageView mNaviImage;
  private ImageView mIvLeft;
  private ImageView mIvRight;

  public TextView getTextTitle() {
    return mTextTitle;
  }

  public CircleImageView getNaviImage() {
    return mNaviImage;
  }

  public ImageView getIvLeft() {
    return mIvLeft;
  }

  public ImageView getIvRight() {
    return mIvRight;
  }

  public ToolBarHelper(Context context, int layoutId, boolean needMargin) {
    mContext = context;
    mInflater = LayoutInflater.from(mContext);
    mNeedMargin = needMargin;
    initContentView();
    initUserView(layoutId);
    initToolBar();
  }

  /*给popupmenu设置背影色*/
  protected void setMenuBackGround() {
    // Same factory as the activity's version, but on this helper's inflater: it handles only the
    // icon menu item class, and other names return null to get default inflation.
    mInflater.setFactory(new LayoutInflater.Factory() {

      @Override
      public View onCreateView(String s, Context context, AttributeSet attributeSet) {
        if (s.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
          try { // Ask our inflater to create the view
            LayoutInflater f = mInflater;
            final View view = f.createView(s, null, attributeSet);
            // Apply our own background
            new Handler().post(new Runnable() {
              public void run() {
                view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
              }
            });
            return view;
          } catch (InflateException e) {
            e.printStackTrace();
            return null;
          } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
          }
        }

        return null;
      }
    });
  }

  private void initContentView() {
    // Full-size root that ToolBarActivity passes to setContentView.
    mContentView = new FrameLayout(mContext);
    ViewGroup.LayoutParams params =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    mContentView.setLayoutParams(params);
  }

  private void initToolBar() {
    // With a root given, inflate attaches the toolbar layout to the container and returns the
    // container, so the lookups below search the whole frame.
    View toolBar = mInflater.inflate(R.layout.toolbar, mContentView);
    mToolBar = (Toolbar) toolBar.findViewById(R.id.toolbar);
    mTextTitle=(TextView)toolBar.findViewById(R.id.tv_title);
    mIvLeft=(ImageView)toolBar.findViewById(R.id.iv_left);
    mIvRight=(ImageView)toolBar.findViewById(R.id.iv_right);

  }

  private void initUserView(int layoutId) {
    // Inflated with no parent, so the layout's own root params are dropped and replaced by the
    // full-size params built here.
    mUserView = mInflater.inflate(layoutId, null);
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Read from the current theme; the array is recycled once both values have been taken.
    TypedArray a = mContext.getTheme().obtainStyledAttributes(ATTRS);
    //是否悬浮在上面，这里第一个参数就是，如果样式没设置就默认不悬浮
    boolean overlay = a.getBoolean(0, false);
    int toolBarSize = (int) mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
    a.recycle();
    //如果悬浮，就是0，如果不是就实际高度
    params.topMargin = overlay ? 0 : toolBarSize + SystemTools.getStatusHeight(mContext);
    params.bottomMargin = mNeedMargin ? SystemTools.getBottomStatusHeight(mContext) : 0;
    // Added before initToolBar runs, so the toolbar is drawn above this view.
    mContentView.addView(mUserView, params);
  }

  public FrameLayout getContentView() {
    return mContentView;
  }

  public Toolbar getToolBar() {
    return mToolBar;
  }

}
