/*
 * Binds one scene-log row: its message, time, divider, a result label and a status icon. The
 * result code picks the label's text, colour and underline, which a ClickableSpan over the whole
 * label draws. Clicks on that span reach the adapter's listener only for codes other than 1 and 2.
 * create inflates the row layout for a RecyclerView adapter.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.adapter.LogsListAdapter;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

public class SceneLogViewHolder extends RecyclerView.ViewHolder{

    /**
     * These views are looked up once in the constructor and reused for every bind of this recycled
     * row.
     */
    private TextView timeView;
    private TextView contentView;
    private ImageView tagView;
    private View lineView;

    private final TextView execResultView;


    public SceneLogViewHolder(View itemView) {
        super(itemView);
        timeView = itemView.findViewById(R.id.tv_time);
        contentView = itemView.findViewById(R.id.tv_content);
        tagView = itemView.findViewById(R.id.iv_tag);
        lineView = itemView.findViewById(R.id.view_line);
        execResultView = itemView.findViewById(R.id.tv_exec_result);
    }

    /**
     * A null bean returns before any view is touched, so a recycled row keeps the values of its
     * previous bind. isLastItem true hides the divider with INVISIBLE, which keeps its space so row
     * heights stay the same.
     */
    public void bind(final LogStatusBean bean, boolean isLastItem, final LogsListAdapter.OnItemClickListener execResultClickListener){
        if (bean == null) {
            return;
        }
        if (isLastItem){
            lineView.setVisibility(View.INVISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        contentView.setText(bean.getExecuteMessage());
        timeView.setText(bean.getDate());
        // These are declared final so the anonymous ClickableSpan below can capture the chosen
        // text style and the result code.
        final String resultText;
        final boolean isUnderLineText;
        final int textColor;
        final int executeResult = bean.getExecuteResult();
        // Code 1 is success and 2 is in progress, both grey and plain. Any other value, e.g. 3 or
        // 0, falls to the failure branch with its own colour and an underline.
        if (executeResult == 1){
            resultText = itemView.getContext().getString(R.string.scene_log_exec_success);
            textColor = itemView.getContext().getResources().getColor(R.color.gray_81828B);
            isUnderLineText = false;
        } else if (executeResult == 2){
            resultText = itemView.getContext().getString(R.string.scene_log_exec_ing);
            textColor = itemView.getContext().getResources().getColor(R.color.gray_81828B);
            isUnderLineText = false;
        } else {
            resultText = itemView.getContext().getString(R.string.scene_log_exec_failure);
            textColor = itemView.getContext().getResources().getColor(R.color.scene_log_font_color);
            isUnderLineText = true;
        }


        // Only a failed execution result is clickable
        SpannableString spanText = new SpannableString(resultText);
        // The span covers the whole label, since its start is length - resultText.length() = 0.
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link colour and underline first, and the next two
                // calls override both with the values chosen above.
                super.updateDrawState(ds);
                ds.setColor(textColor);
                ds.setUnderlineText(isUnderLineText);
            }

            @Override
            public void onClick(View view) {
                if (executeResult == 1 || executeResult == 2){
                    return;
                }
                // The listener is used without a null check, so rows whose code is neither 1 nor 2
                // need a non-null listener.
                execResultClickListener.onExecResultClick(bean);
            }
        }, spanText.length()-resultText.length(), spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        execResultView.setText(spanText);
        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpan,
        // and the label would not react to clicks.
        execResultView.setMovementMethod(LinkMovementMethod.getInstance());



        // Codes 1 and 2 get the success icon. Every other code, like its label, gets the failure
        // icon.
        if (bean.getExecuteResult() != 1 && bean.getExecuteResult() != 2){
            tagView.setImageResource(R.drawable.scene_log_exec_failure);

        } else if (bean.getExecuteResult() == 1 || bean.getExecuteResult() == 2){
            tagView.setImageResource(R.drawable.scene_log_exec_success);

        }
    }


    public static SceneLogViewHolder create(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent is passed
        // only for its layout params.
        return new SceneLogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_item_log_report, parent, false));
    }

}
