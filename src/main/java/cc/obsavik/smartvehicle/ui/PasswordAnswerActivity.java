/*
 * Handles security-question answers in three modes picked by the "type" intent extra: checking an
 * answer before a password reset, adding an answer to a question the user has not used yet, and
 * editing an existing answer. initAllViews makes the finish button depend on the answer field
 * being non-empty, then runs only the branch that matches the type. setComboItems fills the
 * question combobox and records each question's stored answer in answerMap under its user-question
 * id, and the checking mode later reads that map. Server calls go through serviceUser with
 * callbacks that parse a ResultInfo from the returned JSON. Add and edit modes report back with
 * setResult, while checking mode moves on to ResetPasswordActivity.
 */
package cc.obsavik.smartvehicle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.widgets.LabelEditText;
import cc.obsavik.smartvehicle.ui.widgets.SimpleCombobox;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.ComboItem;
import com.bratara.meisdk.model.Question;
import com.bratara.meisdk.model.ResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 密保问题找回密码
 */
public class PasswordAnswerActivity extends ToolBarActivity {
    /**
     * Each value selects one branch in initAllViews when it equals the "type" extra; the
     * comparison is by string value.
     */
    public static final String TYPE_GET_QUESTION = "set_question";
    public static final String TYPE_SET_ANSWER = "get_answer";
    public static final String TYPE_EDIT_ANSWER = "edit_answer";
    private TextView tvFinish;
    private SimpleCombobox cbQeustions;
    private LabelEditText etAnswer;
    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();
    /**
     * Holds the stored answer for each question, keyed by user-question id. setComboItems adds
     * entries and nothing removes them, so a later list overwrites only the ids it shares with an
     * earlier one.
     */
    private Map<Integer, String> answerMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_answer);
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.find_password_title);
    }

    @Override
    protected void initAllViews() {
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        cbQeustions = (SimpleCombobox) findViewById(R.id.cb_question);
        etAnswer = (LabelEditText) findViewById(R.id.et_answer);
        etAnswer.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text disables finish; any character, including a space, enables it.
                tvFinish.setEnabled(!editable.toString().isEmpty());
            }
        });

        // The "type" extra must be present because each branch calls equals on it. A value that
        // matches none of the three constants leaves the finish button without a click handler.
        String type = getIntent().getStringExtra("type");
        final String userAccount = getIntent().getStringExtra("userAccount");

        if (type.equals(TYPE_SET_ANSWER)) {
            serviceUser.getUserSafeQuestions(userAccount, new HTTPRemote.CallbackListener() {
                @Override
                public void callBackSucceed(String jsonString) throws JSONException {
                    // If the state is false the combobox stays empty and nothing is shown; the
                    // failure callback below is also silent.
                    ResultInfo<List<Question>> result = JsonTools.parseResultInfoList(jsonString, Question.class);
                    if (result.getState()) {
                        setComboItems(result.getValue());
                    }
                }

                @Override
                public void callBackFailed() throws JSONException {

                }
            });

            tvFinish.setText(R.string.system_control_next);
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the first selected item and casts it to Question, which works because
                    // setComboItems only adds Question objects; a selection must exist.
                    Question question = (Question) cbQeustions.getSelectedItems().get(0);
                    question.setQuestionAnswer(etAnswer.getContentText().toLowerCase());
                    // The lookup uses the user-question id, the same key setComboItems wrote. A
                    // missing entry gives null, which equalsIgnoreCase treats as a mismatch. For
                    // example, a stored "Blue" and a typed "BLUE" match and lead to the reset
                    // screen.
                    String currentAnswer = answerMap.get(question.getUserQuestionId());
                    if (!etAnswer.getContentText().equalsIgnoreCase(currentAnswer)) {
                        MessageTools.showToastTextShort(R.string.tips_answer_incorrect, PasswordAnswerActivity.this);
                    } else {
                        MessageTools.showToastTextShort(R.string.tips_answer_correct, PasswordAnswerActivity.this);

                        // Reusing the incoming intent carries its extras, such as "type" and
                        // "userAccount", along with the added "account". finish removes this
                        // screen from the back stack.
                        Intent intent = PasswordAnswerActivity.this.getIntent();
                        intent.putExtra("account", userAccount);
                        intent.setClass(PasswordAnswerActivity.this, ResetPasswordActivity.class);
                        startActivity(intent);
                        finish();
                    }


                }
            });

        } else if (type.equals(TYPE_GET_QUESTION)) {
            getTitleView().setText(getString(R.string.user_info_safe));

            serviceUser.getAllSafeQuestions(new HTTPRemote.CallbackListener() {
                @Override
                public void callBackSucceed(String jsonString) throws JSONException {
                    ResultInfo<List<Question>> result = JsonTools.parseResultInfoList(jsonString, Question.class);
                    // QuestionManagerActivity passes the questions the user already answered, and
                    // they are removed so only unused questions can be picked.
                    List<Question> existedList = (List<Question>) getIntent().getSerializableExtra("existedList");

                    List<Question> allQuestions = result.getValue();
                    // Walking backwards keeps the indexes of unvisited items stable when one is
                    // removed. For ids [1, 2, 3] with existing [2], index 2 stays, index 1 is
                    // removed and index 0 stays, giving [1, 3].
                    for (int i = allQuestions.size() - 1; i >= 0; i--) {
                        for (Question question : existedList) {
                            if (allQuestions.get(i).getQuestionId() == question.getQuestionId()) {
                                allQuestions.remove(i);
                                break;
                            }
                        }
                    }
                    if (result.getState()) {
                        setComboItems(allQuestions);
                    }
                }

                @Override
                public void callBackFailed() throws JSONException {

                }
            });
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Question question = new Question();
                    // The combobox value is parsed as the question id, and Integer.valueOf throws
                    // if it is not a decimal number. The account comes from the logged-in user,
                    // not from the intent.
                    question.setQuestionId(Integer.valueOf(cbQeustions.getValue()));
                    question.setUserAccount(MyApp.getInstance().getCurrentUserInfo().getUserAccountSec());
                    question.setQuestionAnswer(etAnswer.getContentText().toString());
                    serviceUser.addNewSafeAnswer(question, new HTTPRemote.CallbackListener() {
                        @Override
                        public void callBackSucceed(String jsonString) throws JSONException {
                            ResultInfo result = JsonTools.parseResultInfo(jsonString, String.class);
                            if (result.getState()) {
                                // The saved question goes back to the caller with RESULT_OK, and
                                // QuestionManagerActivity reloads its list on that result.
                                Intent intent = new Intent();
                                intent.putExtra("question", question);
                                setResult(RESULT_OK, intent);
                                finish();
                                MessageTools.showToastTextShort(R.string.tips_save_succeed, PasswordAnswerActivity.this);
                            } else {
                                MessageTools.showToastTextShort(R.string.tips_save_failed, PasswordAnswerActivity.this);
                            }
                        }

                        @Override
                        public void callBackFailed() throws JSONException {
                            MessageTools.showToastTextShort(R.string.tips_save_failed, PasswordAnswerActivity.this);
                        }
                    });
                }
            });

        } else if (type.equals(TYPE_EDIT_ANSWER)) {
            getTitleView().setText(getString(R.string.user_info_safe));
            // Edit mode gets the edited question and the user's full list from the intent. It
            // shows the current answer, selects that question and locks the combobox so only the
            // answer can change.
            final Question question = (Question) getIntent().getSerializableExtra("question");
            final List<Question> questions = (List<Question>) getIntent().getSerializableExtra("questions");
            etAnswer.setContentText(question.getQuestionAnswer());
            setComboItems(questions);
            cbQeustions.setSelectedItem(question.getValue());
            cbQeustions.setEnabled(false);
            etAnswer.setContentText(question.getQuestionAnswer());
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read back from the locked combobox, so it matches the question
                    // selected above.
                    question.setQuestionId(Integer.valueOf(cbQeustions.getValue()));
                    question.setQuestionAnswer(etAnswer.getContentText());
                    serviceUser.updateAnswer(question, new HTTPRemote.CallbackListener() {
                        @Override
                        public void callBackSucceed(String jsonString) throws JSONException {
                            ResultInfo resultInfo = JsonTools.parseResultInfo(jsonString, String.class);
                            if (resultInfo.getState()) {
                                MessageTools.showSaveSucceedToast(PasswordAnswerActivity.this);
                                // RESULT_OK carries no data here; the caller only uses it to
                                // reload.
                                PasswordAnswerActivity.this.setResult(RESULT_OK);
                                PasswordAnswerActivity.this.finish();
                            } else {
                                MessageTools.showSaveFailedToast(PasswordAnswerActivity.this);
                            }
                        }

                        @Override
                        public void callBackFailed() throws JSONException {
                            MessageTools.showSaveFailedToast(PasswordAnswerActivity.this);
                        }
                    });
                }
            });

        }
    }

    /**
     * The list must not be null. An empty list shows a toast and disables the combobox without
     * calling setItems, so any earlier items stay.
     */
    private void setComboItems(List<Question> allQuestions) {
        if (allQuestions.size() > 0) {
            List<ComboItem> datas = new ArrayList<>();
            for (int i = 0; i < allQuestions.size(); i++) {
                Question question = allQuestions.get(i);
                datas.add(question);
                answerMap.put(question.getUserQuestionId(), question.getQuestionAnswer());
            }
            cbQeustions.setItems(datas);
        } else {
            MessageTools.showToastTextShort(R.string.tips_no_safe, this);
            cbQeustions.setEnabled(false);
        }
    }
}
