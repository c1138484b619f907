/*
 * Lists the current user's security questions and lets them be edited, deleted or added. Tapping a
 * row opens PasswordAnswerActivity in edit mode. The add button opens it in add mode with the
 * questions already in use. A long press asks for confirmation and deletes the question on the
 * server. loadList fetches the questions for the current account, refills dataList, which backs
 * the list adapter, and hides the add button once three exist. Every child screen is started with
 * request code 1, and any RESULT_OK reloads the list.
 */
package cc.obsavik.smartvehicle.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.adapter.QuestionAdapter;
import cc.obsavik.smartvehicle.app.MyApp;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.Question;
import com.bratara.meisdk.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class QuestionManagerActivity extends ToolBarActivity implements View.OnClickListener {
    private TextView tvAdd;
    private ListView lvSafe;
    private QuestionAdapter questionAdapter;
    /**
     * Given to questionAdapter; loadList refills it in place and then notifies the adapter.
     */
    private List<Question> dataList = new ArrayList<>();
    private RestfulWCFServiceUser restfulWCFServiceUser = new RestfulWCFServiceUser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_manager);
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.user_info_safe);
    }

    @Override
    protected void initAllViews() {
        tvAdd = (TextView) findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(this);
        lvSafe = (ListView) findViewById(R.id.lv_safe);
        questionAdapter = new QuestionAdapter(this, dataList);
        lvSafe.setAdapter(questionAdapter);
        lvSafe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(QuestionManagerActivity.this, PasswordAnswerActivity.class);
                intent.putExtra("question", (Question) questionAdapter.getItem(i));
                intent.putExtra("type", PasswordAnswerActivity.TYPE_EDIT_ANSWER);
                intent.putExtra("userAccount", MyApp.getInstance().getCurrentUserInfo().getUserAccount());
                // The raw ArrayList cast picks the Serializable putExtra overload and needs
                // getDataList to return an actual ArrayList. The edit screen fills its combobox
                // from this list.
                intent.putExtra("questions", (ArrayList) questionAdapter.getDataList());
                startActivityForResult(intent, 1);
            }
        });
        lvSafe.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The user-question id becomes a string by appending "", so 12 becomes "12",
                // because deleteAnswer takes a string.
                final String qid = ((Question) questionAdapter.getItem(i)).getUserQuestionId() + "";
                SystemTools.showAlertDialog(QuestionManagerActivity.this,
                        R.string.tips_sure_to_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The delete runs only after the user confirms in the alert
                                // dialog.
                                showLoadingDialog();
                                restfulWCFServiceUser.deleteAnswer(qid, new HTTPRemote.CallbackListener() {
                                    @Override
                                    public void callBackSucceed(String jsonString) throws JSONException {
                                        ResultInfo result = JsonTools.parseResultInfo(jsonString, String.class);
                                        if (result.getState()) {
                                            MessageTools.showDeleteSucceedToast(QuestionManagerActivity.this);
                                            // A successful delete reloads the list from the server
                                            // instead of removing the row locally.
                                            loadList();
                                        } else {
                                            MessageTools.showDeleteFailedToast(QuestionManagerActivity.this);
                                        }
                                        hideLoadingDialog();
                                    }

                                    @Override
                                    public void callBackFailed() throws JSONException {
                                        hideLoadingDialog();
                                    }
                                });
                            }
                        });

                // Returning true marks the long press as handled, so no item click follows it.
                return true;
            }
        });

        loadList();
    }

    private void loadList() {
        showLoadingDialog();
        restfulWCFServiceUser.getUserSafeQuestions(MyApp.getInstance().getCurrentUserInfo().getUserAccount(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String jsonString) throws JSONException {
                ResultInfo<List<Question>> info = JsonTools.parseResultInfoList(jsonString, Question.class);
                if (info.getState()) {
                    // If the state is false, the list and the add button keep their previous
                    // state.
                    List<Question> questions = info.getValue();
                    dataList.clear();
                    dataList.addAll(questions);

                    // Caps additions at three: with 3 or more questions the add button is hidden,
                    // and with 2 it shows.
                    if (questions.size() >= 3) {
                        tvAdd.setVisibility(View.GONE);
                    } else {
                        tvAdd.setVisibility(View.VISIBLE);
                    }
                    questionAdapter.notifyDataSetChanged();
                }
                hideLoadingDialog();
            }

            @Override
            public void callBackFailed() throws JSONException {
                hideLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                Intent intent = new Intent(this, PasswordAnswerActivity.class);
                intent.putExtra("type", PasswordAnswerActivity.TYPE_GET_QUESTION);
                // The current list goes to the add screen so it can drop questions already
                // answered.
                intent.putExtra("existedList", (ArrayList) dataList);
                startActivityForResult(intent, 1);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked. Both launches use 1, and any successful child result
        // triggers a reload.
        if (resultCode == RESULT_OK) {
            loadList();
        }
    }
}
