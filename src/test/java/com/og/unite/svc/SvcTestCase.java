package com.og.unite.svc;

import static org.junit.Assert.assertTrue;

import backend.CoreRoutes;

import com.og.unite.SdkTestCase;


import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;

/** Account-service tests: the SDK started with its server info, and the answers the game's callbacks got. */
abstract class SvcTestCase extends SdkTestCase {
	protected final List<String> replies = new CopyOnWriteArrayList<>();

	@After
	public void answerAgain() {
		CoreRoutes.unanswered.clear();
	}

	/** The i-th answer to the game's callback (0 first), as JSON. */
	protected JSONObject reply(int i) throws Exception {
		assertTrue("no answer " + i, waitFor(() -> replies.size() > i));
		return new JSONObject(replies.get(i));
	}
}
