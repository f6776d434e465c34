/*
 * Displays history rows, each a String[] holding the operation, the user's answer and a points
 * value, as list items. The answer is coloured green or red, and a failure icon is set on red
 * rows.
 */
package com.dorraNix.history;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraNix.R;

import java.util.List;

public class HistoryAdapter extends ArrayAdapter<String[]> {
   private final Context context;
   private final List<String[]> values;

   public HistoryAdapter(Context context, List<String[]> values) {
      super(context, R.layout.list_history, values);
      this.context = context;
      this.values = values;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // convertView is ignored, so every row is freshly inflated with the layout's default icon.
      // This is why the green branch never resets the icon. If view recycling is added, a reused
      // failed row would keep the failure icon unless it is reset.
      View rowView = inflater.inflate(R.layout.list_history, parent, false);
      // change the bg from the parent
      rowView.setBackgroundResource(R.drawable.list_slector_row);
      ImageView imageViewSuccess = rowView.findViewById(R.id.check_sign);
      TextView operationView = rowView.findViewById(R.id.operation);
      TextView userAnswerView = rowView.findViewById(R.id.user_answer);
      TextView nbPointsView = rowView.findViewById(R.id.nb_points);

      // Every array needs at least three elements, or the indexing throws. For example, {"12",
      // "12", "5"} shows green with "5 points".
      operationView.setText(values.get(position)[0]);
      userAnswerView.setText(values.get(position)[1]);
      nbPointsView.setText(values.get(position)[2] + " points");

      // Green when the answer equals a non-empty operation, or when the answer is empty but the
      // operation is not; anything else, including both empty, is red.
      if (!"".equals(values.get(position)[0]) && (values.get(position)[0].equals(values.get(position)[1]) ||
            "".equals(values.get(position)[1]))) {
         userAnswerView.setTextColor(Color.GREEN);
      } else {
         userAnswerView.setTextColor(Color.RED);
         imageViewSuccess.setImageDrawable(getContext().getResources().getDrawable(
               R.drawable.failed));
      }

      return rowView;
   }
}
