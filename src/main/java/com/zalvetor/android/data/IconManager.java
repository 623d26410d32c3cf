/*
 * Loads icon bitmaps and two animated actors into static fields during class initialization, and
 * loads more icons by number on request. Each load builds a ResHead from a path and asks the
 * shared ResourceManager, using the activity's bufferB. When the result is null, the code calls
 * Util.reset and uses either defaultIcon or null, depending on the slot. Callers read the public
 * static fields directly. getInstance returns a lazily created object that holds no state of its
 * own.
 */
package com.zalvetor.android.data;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.graphics.ImageResource;
import com.zalvetor.android.loading.ResHead;
import com.zalvetor.android.loading.ResourceManager;
import com.zalvetor.android.sdk.Util;

public final class IconManager {
	/**
	 * Fallback bitmap for getBigIcon, getEquipGemIcon, getIndexedIcon and loadIcon. The static
	 * block assigns it from big_datubiao_69 after bigIcon250, bigIcon210, the VIP, stat and
	 * lingyin icons are loaded.
	 */
	public static Bitmap defaultIcon;

	/**
	 * Six slots, where index i holds vip_(i+1). A slot stays null if its load fails.
	 */
	public static Bitmap vipIcons[];

	/**
	 * Four slots filled from tongjijb_1, tongjiyb_1, tongjish_1 and tongjish_2, in that order. A
	 * slot is null where its load fails.
	 */
	public static Bitmap statIcons[];

	public static Bitmap lingyinIcons[];

	public static Bitmap bagUseIcon;

	public static Bitmap ditanItemIcon;

	public static Bitmap baitanBackground;

	public static Bitmap xiaoheirenIcon;

	public static Bitmap xueweiIcons[];

	/**
	 * Two actors built from huo_1 and hunwei_2. A slot stays null if its sprite fails to load.
	 */
	public static Actor animations[];

	public static IconManager instance = null;

	public static Bitmap bigIcon210;
	public static Bitmap bigIcon250;
	static {
		// The static block runs once, on first use of the class, so every load below happens then,
		// on whichever thread touches IconManager first.
		String url = "/img/icon/big_datubiao_" + 250 + ".gnp";
		ResHead head = new ResHead(1, url, 1);
		ImageResource image = (ImageResource) ResourceManager
				.getInstance().load(GameActivity.getInstance().bufferB,
						head);
		// For the big icons, both a null resource and a null bitmap fall back to defaultIcon. The
		// stat, lingyin, xuewei and xiaoheiren slots below store null instead.
		if (image == null) {
			Util.reset();
			bigIcon250 = defaultIcon;
		} else {
			Bitmap b = image.getBitmap();
			if (b == null) {
				b = defaultIcon;
			}
			bigIcon250 = b;
		}
		url = "/img/icon/big_datubiao_" + 210 + ".gnp";
		head = new ResHead(1, url, 1);
		image = (ImageResource) ResourceManager
				.getInstance().load(GameActivity.getInstance().bufferB,
						head);
		if (image == null) {
			Util.reset();
			bigIcon210 = defaultIcon;
		} else {
			Bitmap b = image.getBitmap();
			if (b == null) {
				b = defaultIcon;
			}
			bigIcon210 = b;
		}

		vipIcons = loadVipIcons();
		
		statIcons = new Bitmap[4];
		url = "/img/newui/tongjijb_1.gnp";
		head = new ResHead(1, url, 1);
		image = (ImageResource) ResourceManager
				.getInstance().load(GameActivity.getInstance().bufferB,
						head);
		if (image == null) {
			Util.reset();
			statIcons[0] = null;
		} else {
			Bitmap b = image.getBitmap();
			statIcons[0] = b;
		}
		url = "/img/newui/tongjiyb_1.gnp";
		head = new ResHead(1, url, 1);
		image = (ImageResource) ResourceManager
				.getInstance().load(GameActivity.getInstance().bufferB,
						head);
		if (image == null) {
			Util.reset();
			statIcons[1] = null;
		} else {
			Bitmap b = image.getBitmap();
			statIcons[1] = b;
		}
		url = "/img/newui/tongjish_1.gnp";
		head = new ResHead(1, url, 1);
		image = (ImageResource) ResourceManager
				.getInstance().load(GameActivity.getInstance().bufferB,
						head);
		if (image == null) {
			Util.reset();
			statIcons[2] = null;
		} else {
			Bitmap b = image.getBitmap();
			statIcons[2] = b;
		}
		url = "/img/newui/tongjish_2.gnp";
		head = new ResHead(1, url, 1);
		image = (ImageResource) ResourceManager
				.getInstance().load(GameActivity.getInstance().bufferB,
						head);
		if (image == null) {
			Util.reset();
			statIcons[3] = null;
		} else {
			Bitmap b = image.getBitmap();
			statIcons[3] = b;
		}
		
		lingyinIcons = new Bitmap[2];
		url = "/img/newui/lingyin_1.gnp";
		head = new ResHead(1, url, 1);
		image = (ImageResource) ResourceManager
				.getInstance().load(GameActivity.getInstance().bufferB,
						head);
		if (image == null) {
			Util.reset();
			lingyinIcons[0] = null;
		} else {
			Bitmap b = image.getBitmap();
			lingyinIcons[0] = b;
		}
		url = "/img/newui/tianji_1.gnp";
		head = new ResHead(1, url, 1);
		image = (ImageResource) ResourceManager
				.getInstance().load(GameActivity.getInstance().bufferB,
						head);
		if (image == null) {
			Util.reset();
			lingyinIcons[1] = null;
		} else {
			Bitmap b = image.getBitmap();
			lingyinIcons[1] = b;
		}
		
		// loadIcon falls back only when the resource is null. A resource without a bitmap gives
		// null here.
		defaultIcon = loadIcon("/img/icon/big_datubiao_69.gnp");
		bagUseIcon = loadIcon("/img/newui/beibaojinyong_1.gnp");
		
		// these two have no default fallback
		url = "/img/newui/ditan_huowu2.gnp";
		new StringBuilder("IconManger getIcon url=").append(url).toString();
		Util.reset();
		head = new ResHead(1, url, 1);
		image = (ImageResource) ResourceManager
				.getInstance().load(GameActivity.getInstance().bufferB,
						head);
		if (image == null) {
			Util.reset();
			ditanItemIcon = null;
		} else {
			ditanItemIcon = image.getBitmap();
		}
		url = "/img/newui/baitanbg_1.gnp";
		new StringBuilder("IconManger getIcon url=").append(url).toString();
		Util.reset();
		head = new ResHead(1, url, 1);
		image = (ImageResource) ResourceManager
				.getInstance().load(GameActivity.getInstance().bufferB,
						head);
		if (image == null) {
			Util.reset();
			baitanBackground = null;
		} else {
			baitanBackground = image.getBitmap();
		}
		
		xueweiIcons = new Bitmap[2];
		url = "/img/newui/xuewei_2.gnp";
		head = new ResHead(1, url, 1);
		image = (ImageResource) ResourceManager
				.getInstance().load(GameActivity.getInstance().bufferB,
						head);
		if (image == null) {
			Util.reset();
			xueweiIcons[0] = null;
		} else {
			Bitmap b = image.getBitmap();
			xueweiIcons[0] = b;
		}
		
		url = "/img/newui/xuewei_1.gnp";
		head = new ResHead(1, url, 1);
		image = (ImageResource) ResourceManager
				.getInstance().load(GameActivity.getInstance().bufferB,
						head);
		if (image == null) {
			Util.reset();
			xueweiIcons[1] = null;
		} else {
			Bitmap b = image.getBitmap();
			xueweiIcons[1] = b;
		}
		
		// sprites lines up with animations by index. An Actor is built, enabled and stored only
		// for a sprite that loaded.
		animations = new Actor[2];
		Sprite sprites[] = new Sprite[animations.length];
		url = "/anim/huo_1.anim";
		head = new ResHead(2, url, 1);
		sprites[0] = (Sprite) ResourceManager
				.getInstance().load(GameActivity.getInstance().bufferB,
						head);
		if (sprites[0] == null) {
			Util.reset();
		} else {
			Actor a = new Actor(
					sprites[0]);
			animations[0] = a;
			a.enable();
			a.setActionLoop(0, true, true);
		}

		url = "/anim/hunwei_2.anim";
		head = new ResHead(2, url, 1);
		sprites[1] = (Sprite) ResourceManager
				.getInstance().load(GameActivity.getInstance().bufferB,
						head);
		if (sprites[1] == null) {
			Util.reset();
		} else {
			Actor a = new Actor(
					sprites[1]);
			animations[1] = a;

			a.enable();
			// This actor differs from index 0 by stopOnEnd = true and a false second argument to
			// setActionLoop.
			a.stopOnEnd = true;
			a.setActionLoop(0, false, true);
		}
		
		url = "/img/xiaoheiren_1.gnp";
		head = new ResHead(1, url, 1);
		image = (ImageResource) ResourceManager
				.getInstance().load(GameActivity.getInstance().bufferB,
						head);
		if (image == null) {
			Util.reset();
			xiaoheirenIcon = null;
		} else {
			Bitmap b = image.getBitmap();
			xiaoheirenIcon = b;
		}
	}
	/**
	 * Loads big_datubiao_<iconId> from ResourceManager on every call and keeps no copy here. For
	 * example, iconId 12 gives /img/icon/big_datubiao_12.gnp. A null resource or a resource
	 * without a bitmap returns defaultIcon.
	 */
	public static Bitmap getBigIcon(int iconId) {
		String url = "/img/icon/big_datubiao_" + iconId + ".gnp";
		new StringBuilder("IconManger getIcon url=").append(url);
		Util.reset();
		ResHead head = new ResHead(1, url, 1);
		ImageResource image = (ImageResource) ResourceManager
				.getInstance().load(GameActivity.getInstance().bufferB,
						head);
		Bitmap icon;
		if (image == null) {
			Util.reset();
			icon = defaultIcon;
		} else {
			icon = image.getBitmap();
			if (icon == null) {
				icon = defaultIcon;
			}
		}
		return icon;
	}
	/**
	 * The file number is iconId + 251, plus 4 when type is 1. For example, iconId 2 gives 253, or
	 * 257 with type 1. Any other type value adds no offset. Falls back to defaultIcon the same way
	 * getBigIcon does.
	 */
	public static Bitmap getEquipGemIcon(int iconId, byte type) {
		int id = iconId;
		if (type == 1) {
			id += 4;
		}
		id = id + 251;
		String url = "/img/icon/big_datubiao_" + id + ".gnp";
		new StringBuilder("IconManger getEquipGemIcon url=").append(url);
		Util.reset();
		ResHead head = new ResHead(1, url, 1);
		ImageResource image = (ImageResource) ResourceManager
				.getInstance().load(GameActivity.getInstance().bufferB,
						head);
		Bitmap icon;
		if (image == null) {
			Util.reset();
			icon = defaultIcon;
		} else {
			icon = image.getBitmap();
			if (icon == null) {
				icon = defaultIcon;
			}
		}
		return icon;
	}
	/**
	 * Unlike the public getters, this uses defaultIcon only when the resource itself is null. A
	 * null bitmap is returned as it is.
	 */
	private static Bitmap loadIcon(String url) {
		new StringBuilder("IconManger getIcon url=").append(url);
		Util.reset();
		ResHead head = new ResHead(1, url, 1);
		ImageResource image = (ImageResource) ResourceManager
				.getInstance().load(GameActivity.getInstance().bufferB,
						head);
		Bitmap icon;
		if (image == null) {
			Util.reset();
			icon = defaultIcon;
		} else {
			icon = image.getBitmap();
		}
		return icon;
	}
	/**
	 * Creates the instance on the first call and returns the same one after that. All data lives
	 * in static fields, so the instance carries none.
	 */
	public static IconManager getInstance() {
		if (instance == null) {
			instance = new IconManager();
		}
		return instance;
	}

	/**
	 * Indexes 0 to 6 map to files 260 to 266. Any other index is treated as 1, so index 9 or -1
	 * loads big_datubiao_261. Both failure cases fall back to defaultIcon.
	 */
	public static Bitmap getIndexedIcon(int index) {
		int id = 1;
		if (index >= 0 && index <= 6) {
			id = index;
		}
		id = id + 260;
		String url = "/img/icon/big_datubiao_" + id + ".gnp";
		ResHead head = new ResHead(1, url, 1);
		ImageResource image = (ImageResource) ResourceManager
				.getInstance().load(GameActivity.getInstance().bufferB,
						head);
		Bitmap icon;
		if (image == null) {
			Util.reset();
			icon = defaultIcon;
		} else {
			icon = image.getBitmap();
			if (icon == null) {
				icon = defaultIcon;
			}
		}
		return icon;
	}
	/**
	 * Fills six slots with vip_1 to vip_6. A failed load leaves its slot null and never uses
	 * defaultIcon.
	 */
	private static Bitmap[] loadVipIcons() {
		Bitmap array[] = new Bitmap[6];
		for (int i = 0; i < array.length; ++i) {
			int id = i + 1;
			String url = "/img/newui/vip_" + id + ".gnp";
			ResHead head = new ResHead(1, url,
					1);
			ImageResource image = (ImageResource) ResourceManager
					.getInstance().load(GameActivity.getInstance().bufferB,
							head);
			if (image == null) {
				Util.reset();
				array[i] = null;
			} else {
				Bitmap b = image.getBitmap();
				array[i] = b;
			}
		}
		return array;
	}
}
