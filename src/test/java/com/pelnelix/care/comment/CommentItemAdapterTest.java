/*
 * Checks that CommentItemAdapter clears its count fields when it reuses a row. A row is first
 * bound to a comment whose user and trade user both have nurse data. The same view is then bound
 * to a comment whose users have none, and both count fields must be empty.
 */
package com.pelnelix.care.comment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.Gson;
import com.pelnelix.care.R;
import com.pelnelix.care.comment.adapter.CommentItemAdapter;
import com.pelnelix.care.comment.model.Comment;

@RunWith(RobolectricTestRunner.class)
public class CommentItemAdapterTest {

	/**
	 * User 6 and trade user 1 each get the given JSON fragment inside their object; an empty
	 * fragment leaves them without nurse_data.
	 */
	private static Comment comment(String userNurseData, String tradeUserNurseData) {
		return new Gson().fromJson("{\"id\":1,\"content\":\"Kind\",\"score\":4,\"user\":{\"id\":6" + userNurseData
				+ "},\"trade_user\":{\"id\":1" + tradeUserNurseData + "}}", Comment.class);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A recycled row whose users have no nurse data drops the counts the earlier row showed. */
	@Test
	public void aRecycledRowClearsTheCountsOfUsersWithoutNurseData() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CommentItemAdapter adapter = new CommentItemAdapter(activity);
		// times 3 is shown as "3 services" in both count fields.
		String nurseData = ",\"nurse_data\":{\"times\":3}";
		adapter.setCommentList(new ArrayList<Comment>(Arrays.asList(comment(nurseData, nurseData), comment("", ""))));
		ListView parent = new ListView(activity);

		View row = adapter.getView(0, null, parent);
		assertEquals("3 services", text(row, R.id.item_list_user_count));
		assertEquals("3 services", text(row, R.id.comment_tradeuser_count));
		// The first row is passed back as convertView, as a ListView does when it recycles a row.
		row = adapter.getView(1, row, parent);
		assertEquals("", text(row, R.id.item_list_user_count));
		assertEquals("", text(row, R.id.comment_tradeuser_count));
	}
}
