/*
 * Turns a resource head plus its raw file bytes into a loaded Resource: the head's type code picks
 * the subclass, then that subclass's load reads from a DataInputStream over the bytes.
 */
package com.zalvetor.android.loading;

import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.animation.GameScene;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.animation.TileMap;
import com.zalvetor.android.data.NpcEntity;
import com.zalvetor.android.graphics.ImageResource;
import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class ResourceFactory {

	public static final Resource create(final ResourceMap table,
			final ResHead head, final byte[] data) {
		Resource res = null;

		switch (head.type) {
		case 1:
			res = new ImageResource(); // 图像
			break;

		case 3:
			res = new TileMap(); // 瓦片地图
			break;

		case 4:
			res = new Actor();
			break;

		case 2:
			res = new Sprite(); // 精灵
			break;

		case 6:
			res = new NpcEntity(); // Npc
			break;

		case 8:
			res = new GameScene(); // 场景
			break;
		}

		// Any failure in load, including an unlisted type that leaves res null, is caught and
		// logged, and the method returns null, which ResourceManager.load treats as nothing to
		// cache.
		try {
			final ByteArrayInputStream bais = new ByteArrayInputStream(data);
			final DataInputStream dis = new DataInputStream(bais);
			res.load(table, dis);
			dis.close();
			bais.close();
		} catch (final Exception e) {
			final String typeInfo = "type : " + head.type;
			Util.reset();
			final String urlInfo = "url : " + head.url;
			Util.reset();
			Util.printException(e);
			res = null;
		}

		return res;
	}
}
