/*
 * Renders one question per row and turns taps and typing into changes on the Selection objects
 * that the Question holds, so the question list doubles as the answer sheet. Choice rows rebuild
 * their buttons on every bind from the selections' select flags. The text row keeps one EditText
 * per holder, whose watcher is added once and writes to whatever Selection the holder's answer
 * field points at. Binding therefore decides which Selection a holder writes to, and it must
 * update that pointer around any programmatic setText.
 */
package ns.kegend.youshenfen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.model.pojo.Question;
import ns.kegend.youshenfen.model.pojo.Selection;

/**
 * Questions of a questionnaire, numbered from 1. Type 0 is single choice, type 1 multiple choice
 * and type 2 a text answer kept in the first selection's extra. Answers are written straight into
 * the Selection objects, which QuestionActivity reads on submit.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {
    private Context mContext;
    private List<Question> mQuestions;

    public QuestionAdapter(Context context, List<Question> questions) {
        mContext = context;
        mQuestions = questions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_question, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Question question = mQuestions.get(position);
        final List<Selection> selections = question.getSelections();
        // Only type 0 gets radio buttons. Type 1, and any other type that is not 2, gets
        // checkboxes.
        final boolean single = question.getType() == 0;
        // Numbers each question from its position: position 0 gives "1. " before the title.
        holder.txtTitle.setText((position + 1) + ". " + question.getTitle());
        // The holder may come from another question, so its old buttons are removed before new
        // ones are added. This also keeps child j matching selection j for the single-choice loop
        // below.
        holder.llOptions.removeAllViews();
        // Cleared first so setText below does not write into the previous item's selection.
        holder.answer = null;
        if (question.getType() == 2) {
            holder.llOptions.setVisibility(View.GONE);
            holder.editAnswer.setVisibility(View.VISIBLE);
            holder.editAnswer.setText(selections.isEmpty() ? "" : selections.get(0).getExtra());
            // Set only after setText, so loading the stored text does not run the watcher on the
            // new selection and rewrite its extra in trimmed form.
            holder.answer = selections.isEmpty() ? null : selections.get(0);
            // Text rows build no buttons.
            return;
        }
        holder.editAnswer.setVisibility(View.GONE);
        holder.llOptions.setVisibility(View.VISIBLE);
        for (int i = 0; i < selections.size(); i++) {
            final int index = i;
            // The buttons sit in a plain LinearLayout, not a RadioGroup, so nothing unchecks the
            // other radios; the click listener below does that itself.
            CompoundButton option = single ? new RadioButton(mContext) : new CheckBox(mContext);
            option.setText(selections.get(i).getTitle());
            // The state comes from the Selection, so a row scrolled back into view shows the
            // choices made before.
            option.setChecked(selections.get(i).isSelect());
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A checkbox has already toggled when onClick runs, so isChecked is the new
                    // state to store.
                    if (!single) {
                        selections.get(index).setSelect(((CompoundButton) view).isChecked());
                        return;
                    }
                    // Single choice marks exactly the tapped selection and sets every button to
                    // match: tapping index 1 of three gives select flags false, true, false.
                    // Tapping a radio that is already checked leaves it checked.
                    for (int j = 0; j < selections.size(); j++) {
                        selections.get(j).setSelect(j == index);
                        ((CompoundButton) holder.llOptions.getChildAt(j)).setChecked(j == index);
                    }
                }
            });
            holder.llOptions.addView(option);
        }
    }

    @Override
    public int getItemCount() {
        return mQuestions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        LinearLayout llOptions;
        EditText editAnswer;
        /**
         * The selection whose extra takes the typed text; null for choice questions.
         */
        Selection answer;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_title);
            llOptions = itemView.findViewById(R.id.ll_options);
            editAnswer = itemView.findViewById(R.id.edit_answer);
            editAnswer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Also fires for the setText in onBindViewHolder. The text is trimmed before
                    // it is stored, so "  yes " is saved as "yes".
                    if (answer != null) {
                        answer.setExtra(s.toString().trim());
                    }
                }
            });
        }
    }
}
