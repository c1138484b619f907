/*
 * Shows the signed-in user's nickname and avatar from the UserInfo held in MyApp, and routes each
 * row to an editor. The rows lead to password reset, nickname editing in UpdateActivity with
 * "updateType" = "user", security questions, or the PhotoTools picker. onActivityResult dispatches
 * by request code: UpdateActivity results refresh the nickname, and photo results are cropped,
 * displayed and, in some branches, uploaded by updatePicture. A successful upload caches the new
 * bitmap on the user and broadcasts "action.update_usericon".
 */
package cc.obsavik.smartvehicle.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.AsyncImageLoaderTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.PhotoTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.UserInfo;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.json.JSONException;

/**
 * 用户信息 <br>
 * 修改个人图像、昵称、密码等 <br>
 */
public class UserInfoActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Broadcast after UpdateActivity returns a changed nickname.
     */
    public static final String ACTION_UPDATE = "update_user_info";

    private UserInfo currentUser;
    private CircleImageView cvIcon; // 头像
    private TextView tvNickname; // 昵称
    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();
    /**
     * Created in onCreate; onActivityResult reads the chosen or cropped file back through
     * getPhotoFile.
     */
    private PhotoTools photoTools;
    private AsyncImageLoaderTools asyncImageLoaderTools = new AsyncImageLoaderTools();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        photoTools = new PhotoTools(UserInfoActivity.this);
    }

    @Override
    protected void initAllViews() {
        currentUser = MyApp.getInstance().getCurrentUserInfo();
        cvIcon = (CircleImageView) findViewById(R.id.cv_icon);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvNickname.setText(currentUser.getUserName()); // 显示用户名
        findViewById(R.id.rl_icon).setOnClickListener(this); // 修改头像
        findViewById(R.id.rl_login_password).setOnClickListener(this); // 修改登录密码
        findViewById(R.id.rl_nickname).setOnClickListener(this); // 修改昵称
        findViewById(R.id.rl_safe).setOnClickListener(this); // 问题安全
        initIcon();
    }

    /**
     * 初始化头像
     */
    private void initIcon() {
        // A bitmap cached by an earlier upload is used first. Otherwise the avatar is loaded from
        // the service base URL plus "/Photo/" and the account key.
        Bitmap icon = currentUser.getIcon();
        if(icon != null)
            cvIcon.setImageBitmap(icon);
        else {
            String imageUrl = serviceUser.getUrl() + "/Photo/" + currentUser.getUserAccountSec();
            asyncImageLoaderTools.asyncLoadImage(cvIcon, imageUrl, null);
        }
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.user_info_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_icon:
                photoTools.showDialog();
                break;
            case R.id.rl_login_password:
                // ResetPasswordActivity receives getUserAccount, not the getUserAccountSec value
                // used elsewhere on this screen.
                Intent intent = new Intent(UserInfoActivity.this,ResetPasswordActivity.class);
                intent.putExtra("account",currentUser.getUserAccount());
                startActivity(intent);
                break;
            case R.id.rl_nickname:
                intent = new Intent(UserInfoActivity.this, UpdateActivity.class);
                intent.putExtra("label", getString(R.string.user_info_nickname));
                // The current label text is passed as the starting value, and REQUEST_CODE ties
                // the result to the matching case below.
                intent.putExtra("value", tvNickname.getText().toString());
                intent.putExtra("updateType", "user");
                startActivityForResult(intent,UpdateActivity.REQUEST_CODE);
                break;
            case R.id.rl_safe:
                startActivity(new Intent(UserInfoActivity.this,QuestionManagerActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Request code 3021 with a known photo file is handled before the result-code check. The
        // file is decoded and shown even when that result is not RESULT_OK, and nothing is
        // uploaded.
        File photoFile = photoTools.getPhotoFile();

        if(photoFile!=null&&requestCode==3021){
            Bitmap newPhoto = BitmapFactory.decodeFile(photoFile.getPath());
            cvIcon.setImageBitmap(newPhoto);
            return ;
        }
        // Every later branch needs RESULT_OK, so canceled pickers and editors are ignored.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case UpdateActivity.REQUEST_CODE:
                // UpdateActivity's nickname path always sets "field" and "value". The label,
                // currentUser and the MyApp user are all updated before the broadcast.
                String field = data.getStringExtra("field");
                String value = data.getStringExtra("value");
                if (field.equals("user_name")) {
                    currentUser.setUserName(value);
                    MyApp.getInstance().getCurrentUserInfo().setUserName(value);
                    tvNickname.setText(currentUser.getUserName());
                    SystemTools.sendBroadcast(ACTION_UPDATE, UserInfoActivity.this);
                }
                return;
        }

        // Before KitKat, a null data intent sends photoFile to cropping, and a non-null one shows
        // the file and uploads it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if(data == null) {
                photoTools.doCropPhoto(photoFile);
            } else {
                photoTools.hideDialog();
                System.out.println("set new photo");
                Bitmap newPhoto = BitmapFactory.decodeFile(photoFile.getPath());
                cvIcon.setImageBitmap(newPhoto);
                updatePicture(photoFile);
            }
        } else {
            // From KitKat on, 5558 resolves the picked image to a path, stores it as the photo
            // file and crops it. 3023 crops on null data and otherwise only displays the file,
            // with no upload. Any other code displays the file and uploads it.
            if(requestCode == 5558) {
                String path = photoTools.selectImage(data);
                File photo = new File(path);
                photoTools.setPhotoFile(photo);
                photoTools.doCropPhoto(photo);
            } else if(requestCode == 3023) {
                if(data==null){
                    photoTools.doCropPhoto(photoFile);return;}
                photoTools.hideDialog();
                System.out.println("set new photo");
                Bitmap newPhoto = BitmapFactory.decodeFile(photoFile.getPath());
                cvIcon.setImageBitmap(newPhoto);
            } else {
                photoTools.hideDialog();
                System.out.println("set new photo");
                Bitmap newPhoto = BitmapFactory.decodeFile(photoFile.getPath());
                cvIcon.setImageBitmap(newPhoto);

                updatePicture(photoFile);
            }
        }
    }

    /**
     * Uploads the file for the current account. On success the file is decoded again and cached on
     * currentUser, so initIcon shows it instead of loading the URL next time.
     */
    private void updatePicture(final File photoFile) {
        serviceUser.updateUserPicture(photoFile,
                MyApp.getInstance().getCurrentUserInfo().getUserAccountSec(),
                new HTTPRemote.CallbackListener() {

                    @Override
                    public void callBackSucceed(String result) throws JSONException {
                        ResultInfo<String> resultBean = JsonTools.parseResultInfo(result, String.class);
                        if (resultBean.getState()) {
                            MessageTools.showSaveSucceedToast(UserInfoActivity.this);
                            Bitmap icon = BitmapFactory.decodeFile(photoFile.getPath());
                            currentUser.setIcon(icon);
                            SystemTools.sendBroadcast("action.update_usericon", UserInfoActivity.this);
                        } else {
                            MessageTools.showSaveFailedToast(UserInfoActivity.this);
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        MessageTools.showSaveFailedToast(UserInfoActivity.this);
                    }
                });
    }
}
