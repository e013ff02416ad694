/*
 * Holds a fixed table of codes and emoji, filled once in a static block, and rewrites text by
 * plain string replacement, one code at a time in insertion order. The result is a new
 * SpannableStringBuilder, so the passed text is left as it was.
 */
package cn.brivoto.kq.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表情: turns the bracketed smiley codes typed in chat and live text (e.g. "[微笑]") into emoji.
 */
public class SmileUtils {
	/**
	 * A LinkedHashMap keeps insertion order, which sets the order in which codes are replaced.
	 */
	private static final Map<String, String> emoticons = new LinkedHashMap<String, String>();

	static {
		emoticons.put("[微笑]", "\uD83D\uDE42");
		emoticons.put("[大笑]", "\uD83D\uDE04");
		emoticons.put("[偷笑]", "\uD83D\uDE0F");
		emoticons.put("[哭]", "\uD83D\uDE2D");
		emoticons.put("[怒]", "\uD83D\uDE20");
		emoticons.put("[惊讶]", "\uD83D\uDE32");
		emoticons.put("[酷]", "\uD83D\uDE0E");
		emoticons.put("[汗]", "\uD83D\uDE13");
		emoticons.put("[赞]", "\uD83D\uDC4D");
		emoticons.put("[鼓掌]", "\uD83D\uDC4F");
		emoticons.put("[足球]", "\u26BD");
		emoticons.put("[进球]", "\u26BD");
		emoticons.put("[黄牌]", "\uD83D\uDFE8");
		emoticons.put("[红牌]", "\uD83D\uDFE5");
		emoticons.put("[哨子]", "\uD83D\uDCE3");
		emoticons.put("[奖杯]", "\uD83C\uDFC6");
		emoticons.put("[心]", "\u2764");
		emoticons.put("[火]", "\uD83D\uDD25");
	}

	/**
	 * Replaces every known code in text; unknown bracketed text is left as it is.
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		// A null text gives an empty result instead of failing.
		SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
		for (Map.Entry<String, String> entry : emoticons.entrySet()) {
			int index = builder.toString().indexOf(entry.getKey());
			while (index >= 0) {
				builder.replace(index, index + entry.getKey().length(), entry.getValue());
				// The search resumes just after the inserted value, so replaced text is never
				// scanned again: replacing a 4-char code at 0 with a 2-char value resumes at 2.
				index = builder.toString().indexOf(entry.getKey(), index + entry.getValue().length());
			}
		}
		return builder;
	}
}
