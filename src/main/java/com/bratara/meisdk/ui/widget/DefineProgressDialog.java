/*
 * Spinner progress dialog that shows its text in a custom layout. The text comes from the loading
 * string or from the constructor argument, and it is put on the view in onCreate when the dialog
 * is first shown. The back key cancels the dialog; touches outside it do not.
 */
package com.bratara.meisdk.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.bratara.meisdk.R;

public class DefineProgressDialog  extends ProgressDialog {
    private String mMessage;
    private TextView define_progress_msg;//显示文字的TextView

    public DefineProgressDialog(Context context) {
	super(context);
	//设置进度条样式
    setProgressStyle(STYLE_SPINNER);

	//设置成可以取消，这样可以点击回退键取消该窗口
	setCancelable(true);
	//设置点击屏幕其他地方不会取消该窗口
	setCanceledOnTouchOutside(false);

    mMessage= context.getResources().getString(R.string.loading);
  }
    
    public  DefineProgressDialog(Context context,String msg) {
	super(context);
	//设置进度条样式
    setProgressStyle(STYLE_SPINNER);

	//设置成可以取消，这样可以点击回退键取消该窗口
	setCancelable(true);
	//设置点击屏幕其他地方不会取消该窗口
	setCanceledOnTouchOutside(false);
	
	mMessage=msg;
     }
    
    @Override
     protected void onCreate(Bundle savedInstanceState) {
	//在父类中，setContentView设置Dialog中的显示样式，在Android里面，Toast和Dialog中的显示样式都可以是View形式
	super.onCreate(savedInstanceState);
	setContentView(R.layout.dialog_define_progress);
	
	define_progress_msg=(TextView)findViewById(R.id.define_progress_msg);
	define_progress_msg.setText(mMessage);
	// A ColorDrawable made with no colour is transparent, so only the custom layout shows.
	getWindow().setBackgroundDrawable(new ColorDrawable());
    }
    
    public void setMessage(CharSequence message) {
	// Overrides ProgressDialog.setMessage to store the text only; the text reaches the view in
	// onCreate.
	mMessage=message.toString();
    }
 }
