/*
 * Holds one time span in milliseconds, given by its start and end.
 */
package com.galralor.derek.score.player.entity;

public class SungSegment {
	public long startMs;
	public long endMs;

	public SungSegment(long startMs, long endMs) {
		this.startMs = startMs;
		this.endMs = endMs;
	}

}
