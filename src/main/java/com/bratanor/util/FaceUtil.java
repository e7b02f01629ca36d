/*
 * Renders chat text with inline face images and inserts face codes into an input box. getTextView
 * escapes the view's text, turns each "/"-prefixed name from StaticValue.face into an img tag, and
 * parses the result as HTML. Each image source is resolved to the R.drawable field of the same
 * name and scaled. inputFace writes a key from the application's face map over the current
 * selection, re-runs EmotionUtil.parseEmotion on the whole text and puts the cursor after the key.
 */
package com.bratanor.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.conversation.ChatActivity;
import com.bratanor.xst.adapter.FaceAdapter;
import com.bratanor.xst.application.EduSunApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FaceUtil {
    /**
     * scale must be non-null because it is unboxed for every image; sizes are truncated to int, so
     * a 45x45 drawable at scale 0.5 becomes 22x22.
     */
    public static void getTextView(final TextView text, final Activity activity, final Float scale) {
        final String html = string2Html(text.getText().toString());
        SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = activity.getResources().getDrawable(getResourceId(source));
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale)); // 调整大小
                return drawable;
            }
        }, null);
        if (activity instanceof ChatActivity) {
            try {
                URLSpan[] spans = ((Spannable) text.getText()).getSpans(0, html.length(), URLSpan.class);
            } catch (Exception e) {

            }
        }

        text.setText(spannableStringBuilder);
    }

    private static String string2Html(String string) {
        if (string == null || string.length() < 1) {
            return "";
        }
        // & is escaped first, since escaping it after < would turn &lt; into &amp;lt;. All
        // escaping runs before the face loop, so the img tags added next stay real markup.
        string = string.replaceAll("&", "&amp;").
                replaceAll("<", "&lt;").
                replaceAll(">", "&gt;");
        for (int i = 0; i < StaticValue.face.length; i++) {
            string = string.replaceAll("/" + StaticValue.face[i], toImg(StaticValue.face[i]));
        }
        // Html.fromHtml collapses raw newlines like other whitespace, so line breaks are kept as
        // br tags.
        string = string.replaceAll("\n", "<br>");
        return string;
    }

    private static int getResourceId(String imageName) {
        Class drawable = R.drawable.class;
        Field field = null;
        int r_id;
        try {

            // Reads the static int field of R.drawable with exactly this name; get(null) works
            // because the field is static.
            field = drawable.getField(imageName);
            r_id = Integer.parseInt(field.get(null).toString());

        } catch (Exception e) {
            // Any failure, such as no field with that name, yields R.drawable.f001, so getDrawable
            // always receives a resource id.
            r_id = R.drawable.f001;
        }
        return r_id;
    }

    private static String toImg(String name) {
        if (name == null || name.equals("")) {
            return "";
        }
        return "<img src='" + name + "' />";
    }

    /**
     * The key index is what * FACE_NUM + position: what 2 with position 5 reads key 2*FACE_NUM+5.
     * Keys follow the face map's key-set iteration order, and a what other than 0, 1 or 2 changes
     * nothing.
     */
    public static void inputFace(int what, int position, EditText editText) {
        Set<String> set = EduSunApp.getInstance().getFaceMap().keySet();
        List<String> list = new ArrayList<String>(set);
        int begin = editText.getSelectionStart();
        int bend = editText.getSelectionEnd();
        if (what == 0) {
            int index = editText.getSelectionStart();
            // With an empty selection, begin equals bend and the key is inserted at the cursor.
            editText.getText().replace(begin, bend, list.get(position));
            // setText rebuilds the content and moves the cursor, so index is saved first and
            // restored below; a cursor at 5 with a 4-character key ends at 9.
            editText.setText(EmotionUtil.parseEmotion(EduSunApp.getInstance(), editText, editText.getText().toString()));
            editText.setSelection(index + list.get(position).length());
        } else if (what == 1) {
            int index = editText.getSelectionStart();
            editText.getText().replace(begin, bend, list.get(position + FaceAdapter.FACE_NUM));
            editText.setText(EmotionUtil.parseEmotion(EduSunApp.getInstance(), editText, editText.getText().toString()));
            editText.setSelection(index + list.get(position + FaceAdapter.FACE_NUM).length());
        } else if (what == 2) {
            int index = editText.getSelectionStart();
            editText.getText().replace(begin, bend, list.get(position + FaceAdapter.FACE_NUM * 2));
            editText.setText(EmotionUtil.parseEmotion(EduSunApp.getInstance(), editText, editText.getText().toString()));
            editText.setSelection(index + list.get(position + FaceAdapter.FACE_NUM * 2).length());
        }
    }



}
