package com.dorraNix;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The rounds of one run, passed between the game and history screens as the "runBeans" Intent
 * extra, hence Serializable.
 */
public class RunBeans implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Rounds in play order. The list itself is returned, so callers add to it directly.
	 */
	private final List<RunBean> runBeans = new ArrayList<RunBean>();

	public List<RunBean> getRunBeans() {
		return runBeans;
	}
}
