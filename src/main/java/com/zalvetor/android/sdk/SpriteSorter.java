/*
 * Sorts a shared list of Actor objects in place by posY. Only the constructor that takes a list
 * makes sort usable.
 */
package com.zalvetor.android.sdk;

import java.util.concurrent.CopyOnWriteArrayList;

import com.zalvetor.android.animation.Actor;

public final class SpriteSorter {
	private CopyOnWriteArrayList sprites;

	public SpriteSorter() {
	}

	public SpriteSorter(final CopyOnWriteArrayList sprites) {
		this.sprites = sprites;
	}

	// quicksort by posY (depth: actors lower on screen are drawn later), ascending
	public final void sort(final int begin, final int end) {
		if (begin >= end) {
			return;
		}
		int i = begin;
		int j = end;

		// The first element is the pivot and its slot is the first hole. Each inner loop moves a
		// value into the current hole, and the pivot fills the final hole. Trace [3,1,2] with ends
		// 0 and 2: the 2 moves to slot 0, i advances to 2, and the 3 drops in, giving [2,1,3];
		// then sort(0,1) runs.
		float pivotValue = ((Actor) sprites.get(i)).posY;
		Actor tempActor = (Actor) sprites.get(i);
		while (i < j) {
			while (i < j && ((Actor) sprites.get(j)).posY >= pivotValue) {
				j--;
			}
			// Each set on a CopyOnWriteArrayList copies the whole backing array, so the cost grows
			// with the list size on every move.
			sprites.set(i, sprites.get(j));
			while (i < j && ((Actor) sprites.get(i)).posY <= pivotValue) {
				i++;
			}
			sprites.set(j, sprites.get(i));
		}
		sprites.set(i, tempActor);
		if (begin < i - 1) {
			sort(begin, i - 1);
		}
		if ((i + 1) < end) {
			sort(i + 1, end);
		}
	}
}
