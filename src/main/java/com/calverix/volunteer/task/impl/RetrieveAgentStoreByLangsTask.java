/*
 * Fetches one AgentStore either by numeric id or by a language pair, depending on which
 * constructor was used, then saves it through App.writeAgentStore before reporting OK.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.AgentStore;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

public class RetrieveAgentStoreByLangsTask extends GenericTask {

	private int id;
	private String lang1;
	private String lang2;
	private String msg;

	// Callback data
	private AgentStore agentStore;

	public RetrieveAgentStoreByLangsTask(int id) {
		this.id = id;
	}

	public RetrieveAgentStoreByLangsTask(String lang1, String lang2) {
		this.lang1 = lang1;
		this.lang2 = lang2;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		// Both lookups go through one call: the id constructor leaves lang1 and lang2 null, and
		// the language constructor leaves id at 0.
		agentStore = App.getHttpServer().getAgentStore(id, lang1, lang2);
		App.writeAgentStore(agentStore);
		return TaskResult.OK;
	}

	public AgentStore getAgentStore() {
		return agentStore;
	}

	@Override
	public Object[] getMsgs() {
		return new Object[] { id, lang1, lang2 };
	}

}
