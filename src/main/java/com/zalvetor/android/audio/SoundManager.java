/*
 * Plays game audio through one lazily created instance: effects go through a SoundPool keyed by
 * byte ids, and music goes through one looping MediaPlayer kept in a static field. loadMusic must
 * build the player before startMusic prepares and starts it. The other static music methods act on
 * that same player and skip it when it is null. Bit 0x40 of GameActivity.systemSettings gates
 * effects and bit 0x20 gates starting or resuming music, while setMuted silences effects only.
 */
package com.zalvetor.android.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;

import java.util.HashMap;

public final class SoundManager {
	private static SoundManager instance;
	private Context context;
	private static MediaPlayer musicPlayer;
	private AudioManager audioManager;
	private SoundPool soundPool;
	/**
	 * Maps a Byte id to its SoundPool id; lookups cast the int id to byte, so ids 1 and 257 reach
	 * the same entry.
	 */
	private HashMap soundIds;
	private static int currentMusic;
	private boolean muted;

	String musicPrefix = "/sound/music_";
	String soundPrefix = "/sound/sound_";

	/**
	 * The context must be an Activity, because it is cast to one to route the volume keys to the
	 * music stream.
	 */
	private SoundManager(Context context) {
		this.context = context;
		((Activity) this.context).setVolumeControlStream(AudioManager.STREAM_MUSIC);

		audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);

		// Up to 10 streams can play at once.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundIds  = new HashMap();
	}

	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager(GameActivity.getInstance().getActivity());
		}
		return instance;
	}

	public static void startMusic() {
		if ((GameActivity.systemSettings & 0x20) == 0) {
			return;
		}
		try {
			if (musicPlayer != null) {
				// Each call prepares the player first, which suits a freshly loaded one; on a
				// player that is already prepared, MediaPlayer throws and the error is only
				// logged.
				musicPlayer.prepare();
				musicPlayer.start();
			}
		} catch (Exception e) {
			Util.printException(e);
		}
	}

	public static void pauseMusic() {
		try {
			if ((musicPlayer != null) && (musicPlayer.isPlaying())) {
				musicPlayer.pause();
			}
		} catch (Exception e) {
			Util.printException(e);
		}
	}

	public static void resumeMusic() {
		if ((GameActivity.systemSettings & 0x20) == 0) {
			return;
		}
		try {
			if ((musicPlayer != null) && (!musicPlayer.isPlaying())) {
				musicPlayer.start();
			}
		} catch (Exception e) {
			Util.printException(e);
		}
	}

	public static void stopMusic() {
		try {
			if ((musicPlayer != null) && (musicPlayer.isPlaying())) {
				musicPlayer.stop();
			}
		} catch (Exception e) {
			Util.printException(e);
		}
	}

	public static void releaseMusic() {
		try {
			if (musicPlayer != null) {
				if (musicPlayer.isPlaying()) {
					musicPlayer.stop();
				}
				musicPlayer.release();
				// Nulled so the other music methods skip it until loadMusic builds a new player.
				musicPlayer = null;
			}
		} catch (Exception e) {
			Util.printException(e);
		}
	}

	public final void loadSound(byte soundId) {
		try {
			// Example: soundId 3 loads resDirectory followed by /sound/sound_3.ogg.
			String filePath = GameActivity.resDirectory + soundPrefix + soundId + ".ogg";
			int index = soundPool.load(filePath, 1);
			soundIds.put(new Byte(soundId), index);
		} catch (Exception e) {
			Util.printException(e);
		}
	}

	public final void loadMusic(int musicId) {
		try {
			// The old player is released first, so only one exists at a time.
			releaseMusic();

			currentMusic = musicId;

			String filePath = GameActivity.resDirectory + musicPrefix + musicId + ".ogg";

			if (filePath != null) {
				musicPlayer = new MediaPlayer();
				musicPlayer.setDataSource(filePath);
				musicPlayer.setLooping(true);
			}
		} catch (Exception e) {
			Util.printException(e);
		}
	}
	
	public final void setMuted(boolean value) {
		muted = value;
	}

	public final void playSound(int soundId) {
		try {
			if ((GameActivity.systemSettings & 0x40) == 0) {
				return;
			}
			if (muted) {
				return;
			}
			Integer key = (Integer)(soundIds.get((byte)soundId));
			if (key != null) {
				soundPool.play(key, 1f, 1f, 1, 0, 1f);
			}
		} catch (Exception e) {
			Util.printException(e);
		}
	}

	/**
	 * Plays a loaded sound, repeated loop more times (SoundPool's loop count), and keeps its stream
	 * so stop can end it.
	 */
	public final void play(int soundId, int loop) {
		try {
			if ((GameActivity.systemSettings & 0x40) == 0) {
				return;
			}
			if (muted) {
				return;
			}
			Integer key = (Integer)(soundIds.get((byte)soundId));
			if (key != null) {
				// The new stream id replaces any stream already kept for this id, so stop ends
				// only the latest one.
				streamIds.put(soundId, soundPool.play(key, 1f, 1f, 1, loop, 1f));
			}
		} catch (Exception e) {
			Util.printException(e);
		}
	}

	public final void stop(int soundId) {
		try {
			// Removing the id makes a repeated stop do nothing.
			Integer stream = (Integer) streamIds.remove(soundId);
			if (stream != null) {
				soundPool.stop(stream);
			}
		} catch (Exception e) {
			Util.printException(e);
		}
	}

	private HashMap streamIds = new HashMap();
}
