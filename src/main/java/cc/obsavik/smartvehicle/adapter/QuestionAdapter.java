/*
 * Binds a list of Question items to rows showing each question and its answer, reusing row views
 * through a Holder kept in the view tag.
 */
package cc.obsavik.smartvehicle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;

import com.bratara.meisdk.model.Question;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {

    private List<Question> dataList = new ArrayList<>();
    private Context context;

    public QuestionAdapter(Context context, List<Question> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Returns the same list the adapter reads, so callers can change it in place and then call
     * notifyDataSetChanged to refresh the rows.
     */
    public List<Question> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;

        // Child views are looked up only when a row is inflated; recycled rows reuse the cached
        // Holder and just get new text.
        if (view == null) {
            holder = new Holder();
            view = View.inflate(context, R.layout.listview_item_question, null);
            holder.tvAnswer = (TextView) view.findViewById(R.id.tv_answer);
            holder.tvQuestion = (TextView) view.findViewById(R.id.tv_question);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        Question question = dataList.get(i);
        holder.tvAnswer.setText(question.getQuestionAnswer());
        holder.tvQuestion.setText(question.getQuestion());

        return view;
    }

    public class Holder {
        public TextView tvQuestion;
        public TextView tvAnswer;
    }
}
