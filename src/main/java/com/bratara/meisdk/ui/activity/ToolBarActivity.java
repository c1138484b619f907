/*
 * Base activity that places each subclass layout under a shared toolbar, above a sliding menu,
 * with a loading dialog and fade transitions. onCreate must run first, because it builds the
 * sliding helper, the dialog and the settings object that later calls use. Subclasses then call
 * setContentView(int). That call builds a ToolBarHelper frame and installs it, sets the title from
 * getHeadTitle, and routes the left and right icons to doclickLeftButton and doclickRightButton.
 * Only after that does it call onCreateCustomToolBar and initAllViews. Menu items come from
 * getMenuRes and reach doClickMenuItem. Broadcasts registered through registerActions are
 * dispatched by action until onDestroy unregisters them.
 */
package com.bratara.meisdk.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bratara.meisdk.R;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemBarTintManager;
import com.bratara.meisdk.ui.widget.DefineProgressDialog;
import com.bratara.meisdk.ui.widget.slidingmenu.SlidingActivityHelper;
import com.bratara.meisdk.ui.widget.slidingmenu.SlidingMenu;

import java.util.Map;
import java.util.Timer;

/**
 * 带ToolBar的基类
 *
 * 注：设置为抽象类，所有的Activity必须设置自己的layout
 */
public abstract class ToolBarActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {
    /**
     * Set by setContentView(int) and null before it.
     */
    public Toolbar toolbar;
    /**
     * Built in setContentView(int); getTitleView and setTitle read it, so they fail if called
     * before a layout is set.
     */
    private ToolBarHelper mToolBarHelper;
    protected SettingTools mySettingTools;
    private DefineProgressDialog defineProgressDialog;
    private SlidingActivityHelper mSlidingHelper;
    private boolean pressQuit = false;
    private Timer exitTimer = new Timer();
    /**
     * Set true in onDestroy, after super.onDestroy has run, and read through isDestory().
     */
    private boolean isDestory = false;

    public boolean isDestory() {
        return isDestory;
    }
    /**
     * 子类可以重写改变
     */
    protected boolean getNeedMargin() {
        return false;
    }

    /**
     * Captured in onCreateOptionsMenu and null until the framework first builds the options menu.
     */
    private Menu menu;

    public Menu getMenu() {
        return menu;
    }

    public interface ToolbarListener {
        public void onClickNaviButton(View v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sliding helper is created first because setContentView(int) later registers the
        // content frame with it.
        mSlidingHelper = new SlidingActivityHelper(this);
        mSlidingHelper.onCreate(savedInstanceState);

        // Locks every subclass to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        defineProgressDialog = new DefineProgressDialog(this);
        mySettingTools = new SettingTools(this);
    }

    protected SlidingMenu getSlideMenu() {
        return mSlidingHelper.getSlidingMenu();
    }

    /**
     * Sets or clears only the translucent-status bit and writes the attributes back, so other
     * window flags stay as they were.
     */
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    private void makeStatusBarIndeep(){
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices skip it and only get the
        // tint manager calls below.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }

        // A new tint manager is made on each setContentView(int) call and is given the transparent
        // colour with dark mode on.
        SystemBarTintManager systemBarTintManager=new SystemBarTintManager(this);
        systemBarTintManager.setStatusBarTintEnabled(true);
        systemBarTintManager.setStatusBarTintResource(R.color.transparent);
        systemBarTintManager.setStatusBarDarkMode(true, this);

    }

    /**
     * The dialog is made in onCreate, so these calls need onCreate to have run; hide keeps the
     * same dialog object for the next show.
     */
    public void showLoadingDialog() {
        defineProgressDialog.show();
    }

    public void hideLoadingDialog() {
        defineProgressDialog.hide();
    }

    protected TextView getTitleView() {
        return mToolBarHelper.getTextTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestory = true;
        // Unregisters only when registerActions has run, because unregistering a receiver that was
        // never registered throws.
        if (actionsReceiver != null) {
            unregisterReceiver(actionsReceiver);
        }
    }

    /*给popupmenu设置背影色*/
    protected void setMenuBackGround() {
        // Installs an inflater factory that handles only the internal icon menu item class; for
        // every other name it returns null, so the inflater builds the view itself.
        getLayoutInflater().setFactory(new LayoutInflater.Factory() {

            @Override
            public View onCreateView(String s, Context context, AttributeSet attributeSet) {
                if (s.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
                    try { // Ask our inflater to create the view
                        LayoutInflater f = getLayoutInflater();
                        // A null prefix works here because s is already the full class name.
                        final View view = f.createView(s, null, attributeSet);
                        // Apply our own background
                        new Handler().post(new Runnable() {
                            public void run() {
                                // Runs later on the calling thread's looper, after the view has
                                // been returned to the inflater and set up.
                                view.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                        });
                        return view;
                    } catch (InflateException e) {
                        // On failure, the null return lets the inflater fall back to its own way
                        // of creating the view.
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
    /**
     * 返回activity的title
     */
    public abstract String getHeadTitle();

    /**
     * 0 means no menu, and onCreateOptionsMenu skips inflation for it.
     */
    protected int getMenuRes(){
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The status bar is set up before the frame is built; each call builds a fresh helper and
        // frame that replace the earlier content.
        makeStatusBarIndeep();
        mToolBarHelper = new ToolBarHelper(this, layoutResID, getNeedMargin());
        toolbar = mToolBarHelper.getToolBar();
        FrameLayout contentView = mToolBarHelper.getContentView();

        // contentView is a View, so this calls the View overload rather than recursing into this
        // method.
        setContentView(contentView);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Hands the same frame to the sliding helper with full-size params.
        mSlidingHelper.registerAboveContentView(contentView, params);
        // An empty Toolbar title set before setSupportActionBar leaves the visible title to the
        // custom TextView filled on the next line.
        toolbar.setTitle("");
        mToolBarHelper.getTextTitle().setText(getHeadTitle());
        setSupportActionBar(toolbar);

        mToolBarHelper.getIvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doclickLeftButton();
            }
        });

        mToolBarHelper.getIvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doclickRightButton();
            }
        });

        // The back icon acts as home: its click reaches onOptionsItemSelected, which finishes the
        // activity.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));

        // Set after setSupportActionBar, so this listener is the one the toolbar keeps for item
        // clicks.
        toolbar.setOnMenuItemClickListener(this);

        // The subclass hooks run last, once the toolbar, title and listeners are all in place.
        onCreateCustomToolBar(toolbar);
        initAllViews();
    }

    /**
     * Overloads rather than overrides Activity.setTitle: String arguments land here and change
     * only the custom title view.
     */
    public void setTitle(String title) {
        mToolBarHelper.getTextTitle().setText(title);
    }

    /**
     * 重写该函数改变toolbar
     */
    public void onCreateCustomToolBar(Toolbar toolbar) {
        // The default removes the toolbar's start and end content insets, so its custom views
        // reach the edges.
        toolbar.setContentInsetsRelative(0, 0);
    }

    /**
     * 初始化所有view，子类可重写该函数
     */
    protected void initAllViews(){

    }

    /**
     * 按下左按键的动作
     */
    protected void doclickLeftButton() {
    }

    /**
     * 按下右按键的动作
     */
    protected void doclickRightButton() {
    }

    /**
     * 按下确认按键的动作
     */
    protected void doClickConfirm() {

    }

    /**
     * 点击菜单项的动作
     */
    protected void doClickMenuItem(MenuItem item) {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A home selection closes the activity and consumes the event; every other item goes to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * 该接口需要时再实现
     */
    public interface RegisterListeners {
        public void onActionCallBack(String action, Intent intent);
    }

    /**
     * Holds at most one receiver, which each registerActions call replaces.
     */
    private BroadcastReceiver actionsReceiver;

    /**
     * 基类接收广播; a later call replaces the receiver of the one before, and onDestroy removes it.
     */
    protected void registerActions(final Map<String, RegisterListeners> map) {
        // The filter is built from the map keys at call time, so keys added to the map later are
        // never received, although lookups still use the live map.
        IntentFilter filter = new IntentFilter();
        for (Map.Entry<String, RegisterListeners> entry : map.entrySet()) {
            filter.addAction(entry.getKey());
        }
        if (actionsReceiver != null) {
            unregisterReceiver(actionsReceiver);
        }
        actionsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only actions present in the map are dispatched; with an empty map the filter
                // matches nothing.
                if (map.containsKey(action)) {
                    RegisterListeners listener = map.get(action);
                    listener.onActionCallBack(action, intent);
                }
            }
        };
        registerReceiver(actionsReceiver, filter);
    }

    @Override
    public void startActivity(Intent intent) {
        // Start and finish each replace the default animation with the fade pair, so transitions
        // look the same in every subclass.
        super.startActivity(intent);
        overridePendingTransition(R.anim.fading_in, R.anim.fading_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.fading_in, R.anim.fading_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fading_in, R.anim.fading_out);
    }

    protected boolean isPressBackToExit() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stores the menu for getMenu before inflating; returning true shows the menu even when
        // getMenuRes is 0 and the menu stays empty.
        this.menu = menu;
        int menuRes = getMenuRes();
        if(menuRes!=0) {
            getMenuInflater().inflate(menuRes, menu);
        }
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Forwards the click to the subclass hook; returning false reports it as not consumed.
        doClickMenuItem(menuItem);
        return false;
    }
}
