/*
 * Gives a category label a rounded selector background chosen by the category's name.
 */
package ph.com.calmebex.headlines.helper;

import android.widget.TextView;

import ph.com.calmebex.headlines.R;

public final class CategoryBackgrounds {

    public static void setCategoryBackground(String category, TextView categoryTextView) {

        // Null and empty categories are skipped, and the view keeps whatever background it already
        // has. Without this check the string switch would throw on null.
        if (category != null && !category.equals("")) {


            // Exact, case-sensitive match: "News" gets the news selector. "news" or an unlisted
            // name matches no case and, with no default branch, changes nothing.
            switch(category) {
                case "Bilang Pilipino":
                    categoryTextView.setBackgroundResource(R.drawable.headlines_selector_rounded_textview_category_bilang_pilipino);
                    break;
                case "Entertainment":
                    categoryTextView.setBackgroundResource(R.drawable.headlines_selector_rounded_textview_category_entertainment);
                    break;
                case "Lifestyle":
                    categoryTextView.setBackgroundResource(R.drawable.headlines_selector_rounded_textview_category_lifestyle);
                    break;
                case "News":
                    categoryTextView.setBackgroundResource(R.drawable.headlines_selector_rounded_textview_category_news);
                    break;
                case "Weather":
                    categoryTextView.setBackgroundResource(R.drawable.headlines_selector_rounded_textview_category_weather);
                    break;
            }


        }

    }

}
