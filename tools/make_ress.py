#!/usr/bin/env python3
"""Makes the placeholder art and data zip, assets/res/ress.zip.

On first start loading/ResourceUnpackTask copies assets/res/ress.zip into GameActivity.resDirectory
and unzips it there (loading/StorageUtil.unzip). The game then reads, relative to resDirectory:
  /img/**/*.gnp      plain PNG (sdk/Util.decodeBitmap takes a PNG as it is; decoded as RGB_565)
  /anim/*.anim       animation/Sprite (resource type 2)
  /bg/*.bg           animation/TileMap (resource type 3)
  /scene/*.scn       animation/GameScene (resource type 8, loaded by data/LoadingScene on packet 703)
  /date/achievement.bin  ui/listener/AchievementPanel
  /sound/sound_<id>.ogg  audio/SoundManager.loadSound (SoundPool); loading/LoadingScene loads 0..24
Everything here is a placeholder: one solid rectangle per image, in a colour derived from its name.

Image paths are collected from the Java sources (string literals outside comments) plus the paths the
code computes (listed in COMPUTED below with where they come from).

Usage: python3 tools/make_ress.py [--src DIR] [--out FILE]
Standard library only.
"""

import argparse
import colorsys
import os
import re
import struct
import sys
import zipfile
import zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
DEFAULT_SRC = os.path.join(ROOT, 'src', 'main', 'java')
DEFAULT_OUT = os.path.join(ROOT, 'assets', 'res', 'ress.zip')

# Fixed timestamp so that the zip is the same byte for byte on every run.
ZIP_TIME = (2020, 1, 1, 0, 0, 0)


# ---------------------------------------------------------------- PNG

def png(width, height, fill, border=None, border_px=2, rows=None):
    """RGB PNG: a filled rectangle with an optional border. rows, if given, is a list of
    (height, fill) bands stacked from the top (each band gets its own border)."""
    if rows is None:
        rows = [(height, fill)]
    raw = bytearray()
    for band_h, band_fill in rows:
        for y in range(band_h):
            edge_y = border is not None and (y < border_px or y >= band_h - border_px)
            line = bytearray(b'\x00')
            if edge_y:
                line += bytes(border) * width
            elif border is not None and width > 2 * border_px:
                line += bytes(border) * border_px
                line += bytes(band_fill) * (width - 2 * border_px)
                line += bytes(border) * border_px
            else:
                line += bytes(band_fill) * width
            raw += line

    def chunk(kind, data):
        c = struct.pack('>I', len(data)) + kind + data
        return c + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)

    ihdr = struct.pack('>IIBBBBB', width, sum(h for h, _ in rows), 8, 2, 0, 0, 0)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', ihdr)
            + chunk(b'IDAT', zlib.compress(bytes(raw), 9)) + chunk(b'IEND', b''))


def hls(h, l, s):
    r, g, b = colorsys.hls_to_rgb((h % 360) / 360.0, max(0.0, min(1.0, l)), s)
    return (int(r * 255), int(g * 255), int(b * 255))


def name_hue(name):
    return zlib.crc32(name.encode('utf-8')) % 360


# ---------------------------------------------------------------- image styles

FULLSCREEN = (800, 480)

TITLE_HUES = {'r': 0, 'y': 55, 'g': 120, 'b': 220}


def image_style(path):
    """(width, height, lightness, saturation, hue) for an image path like /img/newui/anniu_6.gnp."""
    rel = path[len('/img/'):-len('.gnp')]
    name = rel.split('/')[-1]
    base = name
    pressed = False
    # "...ax" is the pressed/disabled state of the same button (anniu_6 / anniu_6ax).
    if re.match(r'.*\d+ax$', name):
        base = name[:-2]
        pressed = True
    hue = name_hue(base)

    def ret(w, h, light, sat=0.55, hh=None):
        if pressed:
            light -= 0.17
        return (w, h, light, sat, hue if hh is None else hh)

    if rel.startswith('map/'):
        return ret(160, 100, 0.30, 0.35)
    if rel.startswith('anim/'):
        return ret(48, 48, 0.55)
    if rel.startswith('icon/'):
        if name.startswith('64X64'):
            return ret(64, 64, 0.35, 0.3)
        return ret(48, 48, 0.55, 0.6)
    if rel.startswith('particle/'):
        return ret(32, 32, 0.6, 0.8)
    if rel in ('000', 'xiaoheiren_1'):
        return ret(800, 480, 0.15, 0.3) if rel == '000' else ret(32, 48, 0.2, 0.1)
    # newui
    if name.startswith('denglubjt_') or name in ('xuanrenbj_1', 'xiuluoshachangbj_1', 'liudaolunhui_1'):
        return ret(*FULLSCREEN, 0.16, 0.45)
    if name.startswith('bigtx_'):
        return ret(200, 300, 0.35, 0.45)
    if name.startswith('smalltx_'):
        return ret(64, 64, 0.45, 0.55)
    if name.startswith('th_'):
        return ret(64, 20, 0.45, 0.75, TITLE_HUES.get(name[3], hue))
    if name.startswith('vip_'):
        return ret(36, 18, 0.45, 0.8, 45)
    if name.startswith('UIkz-'):
        return ret(16, 16, 0.5, 0.3)
    if name.startswith('biaotikuang_'):
        return ret(300, 24, 0.3, 0.45)
    if name == 'huadongkuai':
        return ret(20, 20, 0.55, 0.5)
    if name == 'huadongtiao':
        return ret(12, 160, 0.25, 0.3)
    if name in ('wuqisuipian_1', 'fangjusuipian_1', 'shipinsuipian_1'):  # ScrapScreen's tab labels, on biaoqianye tabs
        return ret(72, 26, 0.5, 0.6)
    if name.startswith('dengluxz_'):
        return ret(67, 42, 0.45 if name.endswith('2') else 0.28, 0.5)
    if name.startswith('jinduxia'):
        return ret(400, 28, 0.18, 0.35)
    if name.startswith('jindushang'):
        return ret(336, 8, 0.5, 0.85)
    if name.startswith('jindubiao_'):
        return ret(32, 32, 0.55, 0.7)
    if re.match(r'(xuetiao|lvtiao|huangtiao|viptiao|zhujiemianjdt|tiao$)', name):
        return ret(120, 10, 0.25 if 'xia' in name else 0.5, 0.85)
    if name.startswith(('shuzi', 'shuzhi')):
        return ret(110, 16, 0.6, 0.8)
    if name.startswith('fanhuianniu'):
        return ret(48, 48, 0.38, 0.55, 0)
    if name.startswith('shousuo'):  # the HUD's fold button: BattleWorld sizes slot 49 (shousuo_1) 47 / 800 x 13 / 160
        return ret(47, 39, 0.38, 0.45)
    if name.startswith(('anniu', 'xuanzhonganniu', 'kaishi', 'shuaxin', 'goumai', 'lingjiang',
                        'guaji', 'zaishiyici', 'jiantouanniu', 'biaoqianye',
                        'haoyoufyan', 'wupingchushou', 'fangqirenwu', 'huoqurenwu')):
        return ret(80, 32, 0.38, 0.45)
    if name.endswith('bt') or re.match(r'.*bt_\d+$', name):
        return ret(160, 32, 0.4, 0.5)
    if name == 'chengjiubj_1':  # AchievementPanel centres it on a card's two-line title, inside the card's left end
        return ret(56, 56, 0.3, 0.5)
    if name == 'zhuanlun_3':  # the gift draw's wheel: GiftDrawPanel lays its slots and lights out on a 466x447 wheel
        return ret(466, 447, 0.3, 0.5)
    if name.startswith('zhujiemiandt'):  # the HUD minimap frame and its button
        return ret(120, 100, 0.3, 0.45)
    if (re.search(r'(bj|bg|beijing|dikuang|di)_?\d*$', name) or name.endswith('dt_1')
            or name.endswith('dt_2') or name in ('ditu_1', 'shijieditu_1', 'dongting_1', 'gonggao_1',
                                                 'quanfuhanhua', 'duihuanlibao', 'tiangongfang_1',
                                                 'chongzhijilu', 'shangcheng')):
        return ret(420, 300, 0.16, 0.45)
    if name.startswith(('wupinlan', 'cell_equip_', 'xhdui_', 'npc', 'select_rect_', 'jinengxzk_',
                        'jinengmbk_', 'jiaoxuejt_', 'neidanfg_', 'lianhun')):
        return ret(48, 48, 0.5, 0.6)
    if name.startswith(('xuewei_', 'guangdian_')):
        return ret(20, 20, 0.6, 0.8)
    if name.startswith('20x20'):
        return ret(20, 20, 0.35, 0.3)
    if name in ('zhujiemianyg_1', 'zhujiemianyg_2'):  # the joystick tray and its smaller key
        return ret(100, 100, 0.3, 0.4) if name.endswith('1') else ret(40, 40, 0.6, 0.6)
    if name.startswith('zhujiemian'):
        return ret(64, 64, 0.4, 0.5)
    if name == 'shangchengyuanbao3':  # a tall picture: the daily-login list takes its height, the family reward stretches it
        return ret(190, 300, 0.4, 0.5)
    return ret(64, 48, 0.45, 0.5)


# Images the code puts on a button or icon without text: the word it carries, the name the code gives
# what it opens (ui2/GuideArrow's element names, or the listener's).
WORDS = {
    'icon/big_datubiao_514': 'mall',          # BattleWorld slot 10, IconSlot10Listener: shopPanel (MallScreen)
    'icon/big_datubiao_7': 'mall',            # slot 0, IconSlot0Listener: 60023 (1, 0), the mall's first page
    'icon/big_datubiao_8': 'tree',            # slot 1, IconSlot1Listener: MoneyTree
    'icon/big_datubiao_9': 'destiny',         # slot 2, IconSlot2Listener: event (DestinyPanel)
    'icon/big_datubiao_11': 'forge',          # slot 4, IconSlot4Listener: pet (ForgePanel)
    'icon/big_datubiao_15': 'option',         # slot 6, IconSlot6Listener: panelHost's system menu
    'icon/big_datubiao_13': 'achieve',        # slot 7, IconSlot7Listener: itemList (AchievementPanel)
    'icon/big_datubiao_14': 'instance',       # slot 8, IconSlot8Listener: 60008, the dungeon list
    'icon/big_datubiao_2': 'bag',             # slot 9, IconSlot9Listener: team (BagPanel)
    'icon/big_datubiao_3': 'skill',           # slot 11, IconSlot11Listener: equip (CellGrid, the skills)
    'icon/big_datubiao_4': 'family',          # slot 12, IconSlot12Listener: chest (FamilyPanel)
    'icon/big_datubiao_5': 'social',          # slot 13, IconSlot13Listener: openChat, the friend list
    'icon/big_datubiao_6': 'quiz',            # slot 14, IconSlot14Listener: 1099 (0, 0), QuizScreen's packet
    'newui/big_black_8': 'tree',              # slot 1 while locked (GuideArrow "tree")
    'newui/big_black_11': 'forge',            # slot 4 while locked
    'newui/big_black_14': 'instance',         # slot 8 while locked
    'newui/big_black_9': 'destiny',           # slot 2 while locked
    'newui/zhujiemianyj_1': 'mail',           # slot 28, MailListener
    'newui/zhujiemianyxyj_1': 'mail',         # the same with new mail
    'newui/zhujiemianltan_1': 'chat',         # slot 32, ChatButtonListener
    'newui/zhujiemianltan_2': 'chat',         # the same with a new line
    'newui/zhujiemiandt_1': 'map',            # slot 33, MapButtonListener
    'newui/zhujiemiancwtb_2': 'pet',          # slot 48 (GuideArrow "pet")
    'newui/shousuo_1': 'expand',              # slot 49, expandListener
    'newui/shousuo_2': 'collapse',            # slot 30, collapseListener
    'newui/zntb_1': 'reward',                 # slot 51, IconSlot51Listener: RewardPanel
    'newui/xiaozhushou_1': 'helper',          # helperButton, HelperListener
    'icon/big_datubiao_346': 'award',         # helperBadge (GuideArrow "award")
    'newui/chong_1': 'recharge',              # chargeButton, ChargeListener
    'newui/wanjia_1': 'player',               # playerIcon, PlayerIconListener
    'newui/lingjiang_1': 'reward',            # rewardIcon
    'newui/chengjiu_2': 'achieve',            # achieveIcon
    'newui/guaji_1': 'auto',                  # skillButtons[5], AutoBattleListener
    'newui/duiwu_11': 'team', 'newui/duiwu_12': 'team',      # teamButton, TeamTabListener
    'newui/renwu_11': 'quest', 'newui/renwu_12': 'quest',    # questButton
    'newui/la_11': 'pull', 'newui/shou_11': 'retract',       # toggleButton, PanelToggleListener
    'newui/fanhuianniu_1': 'back',            # every panel's back button (LoginScreen.addBack, backImg...)
}
# A 5x7 pixel font for the words: each letter is 7 rows of 5, '#' lit.
GLYPHS = {
    'a': '..... ..... .###. ....# .#### #...# .####', 'b': '#.... #.... ####. #...# #...# #...# ####.',
    'c': '..... ..... .###. #.... #.... #...# .###.', 'd': '....# ....# .#### #...# #...# #...# .####',
    'e': '..... ..... .###. #...# ##### #.... .###.', 'f': '..##. .#..# .#... ###.. .#... .#... .#...',
    'g': '..... .#### #...# #...# .#### ....# .###.', 'h': '#.... #.... #.##. ##..# #...# #...# #...#',
    'i': '..#.. ..... .##.. ..#.. ..#.. ..#.. .###.', 'j': '...#. ..... ..##. ...#. ...#. #..#. .##..',
    'k': '#.... #.... #..#. #.#.. ##... #.#.. #..#.', 'l': '.##.. ..#.. ..#.. ..#.. ..#.. ..#.. .###.',
    'm': '..... ..... ##.#. #.#.# #.#.# #...# #...#', 'n': '..... ..... #.##. ##..# #...# #...# #...#',
    'o': '..... ..... .###. #...# #...# #...# .###.', 'p': '..... ####. #...# #...# ####. #.... #....',
    'q': '..... .#### #...# #...# .#### ....# ....#', 'r': '..... ..... #.##. ##..# #.... #.... #....',
    's': '..... ..... .#### #.... .###. ....# ####.', 't': '.#... .#... ###.. .#... .#... .#..# ..##.',
    'u': '..... ..... #...# #...# #...# #..## .##.#', 'v': '..... ..... #...# #...# #...# .#.#. ..#..',
    'w': '..... ..... #...# #...# #.#.# #.#.# .#.#.', 'x': '..... ..... #...# .#.#. ..#.. .#.#. #...#',
    'y': '..... ..... #...# #...# .#### ....# .###.', 'z': '..... ..... ##### ...#. ..#.. .#... #####',
}


def with_word(data, word):
    """The PNG (as png() makes it: RGB, filter 0 on every row) with the word written across its middle,
    white with a dark outline so that it reads on any colour; twice the font size where it fits."""
    w, h = struct.unpack('>II', data[16:24])
    idat_len = struct.unpack('>I', data[33:37])[0]
    raw = bytearray(zlib.decompress(data[41:41 + idat_len]))
    scale = 2 if len(word) * 12 - 2 <= w - 4 and 16 <= h else 1
    tw, th = (len(word) * 6 - 1) * scale, 7 * scale
    x0, y0 = (w - tw) // 2, (h - th) // 2
    lit = set()
    for i, ch in enumerate(word):
        for row, bits in enumerate(GLYPHS[ch].split()):
            for col, bit in enumerate(bits):
                if bit == '#':
                    lit.update((x0 + (i * 6 + col) * scale + dx, y0 + row * scale + dy)
                               for dx in range(scale) for dy in range(scale))
    outline = {(x + dx, y + dy) for x, y in lit for dx in (-1, 0, 1) for dy in (-1, 0, 1)} - lit
    for colour, points in (((0, 0, 0), outline), ((255, 255, 255), lit)):
        for x, y in points:
            if 0 <= x < w and 0 <= y < h:
                at = y * (1 + 3 * w) + 1 + 3 * x
                raw[at:at + 3] = bytes(colour)

    def chunk(kind, body):
        return struct.pack('>I', len(body)) + kind + body + struct.pack('>I', zlib.crc32(kind + body) & 0xffffffff)
    return data[:33] + chunk(b'IDAT', zlib.compress(bytes(raw), 9)) + chunk(b'IEND', b'')


def make_image(path):
    w, h, light, sat, hue = image_style(path)
    fill = hls(hue, light, sat)
    border = hls(hue, light + 0.2, sat)
    data = png(w, h, fill, border, 1 if min(w, h) < 24 else 2)
    word = WORDS.get(path[len('/img/'):-len('.gnp')])
    return with_word(data, word) if word else data


# ---------------------------------------------------------------- resource data formats

def utf(s):
    b = s.encode('utf-8')  # DataInputStream.readUTF; the names here are ASCII
    return struct.pack('>H', len(b)) + b


def heads(entries):
    """loading/Resource.parseHeads: short count, then per head byte type, UTF name, int size."""
    out = struct.pack('>h', len(entries))
    for kind, name, size in entries:
        out += struct.pack('>b', kind) + utf(name) + struct.pack('>i', size)
    return out


def sprite(image_name, image_size, part_w, part_h, anchor, actions, ticks=4):
    """animation/Sprite: heads (one type-1 image); short part count, parts of 5 shorts (image,
    x, y, w, h); short frame count, byte hasExtra (0), per frame ubyte n and n * (partId, flags,
    dx, dy) shorts; short action count, per action ubyte n and n little-endian shorts
    (duration << 10 | frameId). The image holds two stacked blocks; frame 0 shows the upper one,
    frame 1 the lower one, and each action plays 0, 1."""
    if anchor == 'feet':
        dx, dy = -(part_w // 2), -part_h
    else:
        dx, dy = -(part_w // 2), -(part_h // 2)
    out = heads([(1, image_name, image_size)])
    out += struct.pack('>h', 2)
    out += struct.pack('>5h', 0, 0, 0, part_w, part_h)
    out += struct.pack('>5h', 0, 0, part_h, part_w, part_h)
    out += struct.pack('>h', 2) + b'\x00'
    for part in (0, 1):
        out += struct.pack('>B', 1) + struct.pack('>HHhh', part, 0, dx, dy)
    out += struct.pack('>h', actions)
    for _ in range(actions):
        out += struct.pack('>B', 2)
        for frame in (0, 1):
            out += struct.pack('<H', (ticks << 10) | frame)
    return out


def tilemap(tiles_name, tiles_size, tile, cols, rows, cells, mask, tint=0x000000):
    """animation/TileMap: heads (type-1 tile image); int tint (RGB; the loader adds alpha); ubyte
    tileWidth, tileHeight, columns, rows; byte layerCount; per layer (TileLayer.readFromStream):
    byte imageIndex, byte hasExtra (0), byte type; type 2 = columns*rows shorts (tile index,
    -1 empty), type 3 = columns*rows bytes (mask)."""
    out = heads([(1, tiles_name, tiles_size)])
    out += struct.pack('>i', tint)
    out += struct.pack('>BBBB', tile, tile, cols, rows)
    out += struct.pack('>b', 2)
    out += struct.pack('>bbb', 0, 0, 2) + b''.join(struct.pack('>h', c) for c in cells)
    out += struct.pack('>bbb', 0, 0, 3) + bytes(mask)
    return out


def silent_wav(ms=100, rate=8000):
    """A silent 16-bit mono PCM WAV. SoundManager hands /sound/sound_<id>.ogg to SoundPool, whose
    extractor sniffs the content and not the extension, so a plain WAV under the .ogg name plays;
    an Ogg Vorbis encoder is beyond the standard library."""
    data = b'\x00\x00' * (rate * ms // 1000)
    fmt = struct.pack('<HHIIHH', 1, 1, rate, rate * 2, 2, 16)
    body = b'WAVE' + b'fmt ' + struct.pack('<I', len(fmt)) + fmt + b'data' + struct.pack('<I', len(data)) + data
    return b'RIFF' + struct.pack('<I', len(body)) + body


def achievements(items):
    """AchievementPanel.loadAchievements: int count, then per entry int id, UTF name, UTF
    description, UTF hint, int points, int order, int group (0..6)."""
    out = struct.pack('>i', len(items))
    for i, (name, desc, hint, points, group) in enumerate(items):
        out += struct.pack('>i', i + 1) + utf(name) + utf(desc) + utf(hint)
        out += struct.pack('>iii', points, i, group)
    return out


# ---------------------------------------------------------------- path collection

def strip_comments(text):
    """Java source with comments blanked out; string and char literals are kept."""
    out = []
    i, n = 0, len(text)
    while i < n:
        c = text[i]
        if c == '/' and i + 1 < n and text[i + 1] == '/':
            j = text.find('\n', i)
            i = n if j < 0 else j
        elif c == '/' and i + 1 < n and text[i + 1] == '*':
            j = text.find('*/', i + 2)
            i = n if j < 0 else j + 2
            out.append(' ')
        elif c in '"\'':
            j = i + 1
            while j < n and text[j] != c:
                j += 2 if text[j] == '\\' else 1
            out.append(text[i:j + 1])
            i = j + 1
        else:
            out.append(c)
            i += 1
    return ''.join(out)


LIT_IMG = re.compile(r'"(/img/[^"\s<>]+\.gnp)"')
LIT_ANIM = re.compile(r'"(/anim/[^"\s<>]+\.anim)"')
# ControlManager.loadImage(bare name) -> /img/newui/<name>.gnp
BARE_IMG = re.compile(r'loadImage\(\s*"([^"/]+)"\s*\)')
PARTIAL = re.compile(r'"(/img/[^"]*[^"/]|/anim/[^"]*[^"/])"')

CLASSES = ['jianke', 'daoke', 'fashi']

# Paths the code builds at run time, resolved from the constants beside each loop.
COMPUTED_IMAGES = (
    # data/LoadingScene.update2: jindubiao_(1..3), denglubjt_(randomInRange(2,4)); _1 is released
    ['/img/newui/jindubiao_%d.gnp' % i for i in range(1, 4)]
    + ['/img/newui/denglubjt_%d.gnp' % i for i in range(1, 5)]
    # data/LoginScreen: small/big portraits per sex and class
    + ['/img/newui/%s_%s_%s.gnp' % (k, s, c) for k in ('smalltx', 'bigtx')
       for s in ('nan', 'nv') for c in CLASSES]
    # RolePanel / BagPanel: cell_equip_<i> for the 14 equipment slots
    + ['/img/newui/cell_equip_%d.gnp' % i for i in range(14)]
    # SalePanel shuzi_9_1..5, GiftDrawPanel guangdian_1..3, RepairPanel sunhuai_1..6,
    # ArenaScreen daojishi_1..5
    + ['/img/newui/shuzi_9_%d.gnp' % i for i in range(1, 6)]
    + ['/img/newui/guangdian_%d.gnp' % i for i in range(1, 4)]
    + ['/img/newui/sunhuai_%d.gnp' % i for i in range(1, 7)]
    + ['/img/newui/daojishi_%d.gnp' % i for i in range(1, 6)]
    # BetScreen jingcaichouma_1..6 (its chips)
    + ['/img/newui/jingcaichouma_%d.gnp' % i for i in range(1, 7)]
    # BattleWorld titleNames
    + ['/img/newui/th_%s.gnp' % t for t in ('r_g', 'y_z', 'g_tzh', 'r_qzh', 'b_m', 'y_tn', 'y_qn',
                                            'g_q', 'y_e', 'y_q', 'b_e', 'b_q')]
    # ui2/GuideArrow imageDir + jiaoxuejt_1..4 + imageExt
    + ['/img/newui/jiaoxuejt_%d.gnp' % i for i in range(1, 5)]
    # ui2/ControlManager: select_rect_0..7, jinengxzk_1..4, jinengmbk_1..4, zhujiemianxzfg_1..4
    + ['/img/newui/select_rect_%d.gnp' % i for i in range(8)]
    + ['/img/newui/%s_%d.gnp' % (k, i) for k in ('jinengxzk', 'jinengmbk', 'zhujiemianxzfg')
       for i in range(1, 5)]
    # WorldMapScreen.worldImageKeys
    + ['/img/newui/%s.gnp' % k for k in ('xianshandt_1', 'yanluodiandt_1', 'kunlundt_1',
                                         'changandt_1', 'huangquandt_1', 'yaochidt_1',
                                         'taishandt_1', 'dongting_1')]
    # data/IconManager: big icons 210 and 250, gem icons 251..258, indexed icons 260..266,
    # vip_1..6
    + ['/img/icon/big_datubiao_%d.gnp' % i for i in [210, 250] + list(range(251, 259))
       + list(range(260, 267))]
    + ['/img/newui/vip_%d.gnp' % i for i in range(1, 7)]
    # BattleWorld.loadResources: the HUD's icon slots, IconManager.getBigIcon 2..9, 11, 13..15
    + ['/img/icon/big_datubiao_%d.gnp' % i for i in [2, 3, 4, 5, 6, 7, 8, 9, 11, 13, 14, 15]]
    # effect/EffectAssets: /img/particle/quanping_{yuanbao,laba}_0<i>.gnp, i = 1..8
    + ['/img/particle/quanping_%s_0%d.gnp' % (k, i) for k in ('yuanbao', 'laba')
       for i in range(1, 9)]
)

# (path, anchor, actions). 'feet': drawn above the actor's position; 'centre': around it.
COMPUTED_ANIMS = (
    # effect/EffectAssets: yanhua_1..4
    [('/anim/yanhua_%d.anim' % i, 'centre', 8) for i in range(1, 5)]
    # role figures: PlayerRole.buildFigureName(part, name) = name + "_" + part, e.g. IntroScene's
    # "jianke_1" parts 1..3; one set per class and sex (GameScene.figure: class_sex), parts 0..4
    + [('/anim/%s_%d_%d.anim' % (c, s, p), 'feet', 32) for c in CLASSES for s in (1, 2) for p in range(5)]
    # Not named by the code: actor figures sent by the server (703 resource list, appearance
    # strings). Two generic ones a stand-in script can name: an NPC and a monster.
    + [('/anim/npc_1.anim', 'feet', 32), ('/anim/guaiwu_1.anim', 'feet', 32)]
)

KNOWN_PARTIALS = ('/img/newui', '/img/particle', '/img/icon/big_datubiao_', '/img/newui/bigtx_',
                  '/img/newui/bigtx_nan_', '/img/newui/cell_equip_', '/img/newui/daojishi_',
                  '/img/newui/denglubjt_', '/img/newui/guangdian_', '/img/newui/jindubiao_',
                  '/img/newui/shuzi_9_', '/img/newui/smalltx_nan_', '/img/newui/smalltx_nv_',
                  '/img/newui/sunhuai_', '/img/newui/th_', '/img/newui/vip_', '/anim/yanhua_')


def collect(src):
    images, anims, partials = set(), set(), set()
    for dirpath, _, files in os.walk(src):
        for f in files:
            if not f.endswith('.java') or f.endswith('.2.java'):
                continue
            with open(os.path.join(dirpath, f), encoding='utf-8', errors='replace') as fh:
                text = strip_comments(fh.read())
            images.update(LIT_IMG.findall(text))
            anims.update(LIT_ANIM.findall(text))
            images.update('/img/newui/%s.gnp' % n for n in BARE_IMG.findall(text))
            for p in PARTIAL.findall(text):
                if not p.endswith(('.gnp', '.anim')):
                    partials.add(p.rstrip('/'))
    images.update(COMPUTED_IMAGES)
    unknown = sorted(p for p in partials if p not in [k.rstrip('/') for k in KNOWN_PARTIALS])
    return images, anims, unknown


# ---------------------------------------------------------------- anims, scene

def anim_shape(name, anchor):
    """(w, h) of one frame block."""
    if name.startswith('guaiwu'):
        return (56, 48)
    if anchor == 'feet':
        part = int(name.rsplit('_', 1)[1])
        return {0: (48, 20), 1: (40, 72), 2: (12, 60), 3: (28, 24), 4: (44, 76)}[part]
    if name.startswith('zhuanlun'):
        return (160, 160)
    if name.startswith('xuanzebolang'):
        return (120, 40)
    if name.startswith('star'):
        return (24, 24)
    return (48, 48)


def build(src):
    images, anims, unknown = collect(src)
    files = {}

    for path in sorted(images):
        files[path] = make_image(path)

    anim_specs = {p: ('centre', 8) for p in anims}
    anim_specs['/anim/effect.anim'] = ('centre', 256)   # EffectActor: action = effect id
    for path, anchor, actions in COMPUTED_ANIMS:
        anim_specs[path] = (anchor, actions)
    for path in sorted(anim_specs):
        anchor, actions = anim_specs[path]
        name = path[len('/anim/'):-len('.anim')]
        w, h = anim_shape(name, anchor)
        hue = name_hue(name)
        img = png(w, 2 * h, None, hls(hue, 0.75, 0.6), 1,
                  rows=[(h, hls(hue, 0.5, 0.65)), (h, hls(hue, 0.38, 0.65))])
        img_name = 'anim/' + name
        files['/img/%s.gnp' % img_name] = img
        files[path] = sprite(img_name, len(img), w, h, anchor, actions)

    # Scene "1": /scene/1.scn -> heads /bg/1.bg (tile map) and /img/map/mini_1.gnp (minimap).
    tile, cols, rows = 32, 64, 40
    # Tile sheet: 4 tiles side by side (grass, dark grass, path, stone).
    tile_cols = [(58, 110, 50), (44, 90, 40), (150, 120, 80), (100, 100, 110)]
    raw = bytearray()
    for y in range(tile):
        raw += b'\x00'
        for c in tile_cols:
            edge = tuple(max(0, v - 18) for v in c)
            for x in range(tile):
                raw += bytes(edge if (x == 0 or y == 0) else c)
    ihdr = struct.pack('>IIBBBBB', 4 * tile, tile, 8, 2, 0, 0, 0)

    def chunk(kind, data):
        return (struct.pack('>I', len(data)) + kind + data
                + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff))
    tiles = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', ihdr) + chunk(b'IDAT', zlib.compress(bytes(raw), 9))
             + chunk(b'IEND', b''))
    cells = []
    for r in range(rows):
        for c in range(cols):
            if r in (0, rows - 1) or c in (0, cols - 1):
                cells.append(3)          # stone border
            elif r % 8 == 4 or c % 8 == 4:
                cells.append(2)          # paths every 8 tiles
            else:
                cells.append((r + c) % 2)  # grass checker, so scrolling shows
    # walk mask (sdk/PathFinder): 0 blocked (the stone border), 1 walkable
    mask = [0 if (r in (0, rows - 1) or c in (0, cols - 1)) else 1
            for r in range(rows) for c in range(cols)]
    files['/img/map/tiles_1.gnp'] = tiles
    bg = tilemap('map/tiles_1', len(tiles), tile, cols, rows, cells, mask, 0x203020)
    files['/bg/1.bg'] = bg
    mini = png(cols * 2, rows * 2, (58, 110, 50), (100, 100, 110), 2)
    files['/img/map/mini_1.gnp'] = mini
    files['/scene/1.scn'] = heads([(3, '1', len(bg)), (1, 'map/mini_1', len(mini))])

    for i in range(25):   # loading/LoadingScene state 5: loadSound(3), then 0..24
        files['/sound/sound_%d.ogg' % i] = silent_wav()

    files['/date/achievement.bin'] = achievements([
        ('Placeholder achievement', 'Placeholder description', 'Placeholder hint', 10, 0),
        ('Placeholder achievement 2', 'Placeholder description', 'Placeholder hint', 20, 0)])
    return files, unknown


def write_zip(files, out):
    os.makedirs(os.path.dirname(out), exist_ok=True)
    dirs = set()
    for path in files:
        parts = path.strip('/').split('/')[:-1]
        for i in range(1, len(parts) + 1):
            dirs.add('/'.join(parts[:i]) + '/')
    tmp = out + '.tmp'
    with zipfile.ZipFile(tmp, 'w') as zf:
        # StorageUtil.unzip creates a file only inside an existing folder, so every folder entry
        # comes before the files in it.
        for d in sorted(dirs, key=lambda d: (d.count('/'), d)):
            info = zipfile.ZipInfo(d, ZIP_TIME)
            info.external_attr = (0o40755 << 16) | 0x10
            zf.writestr(info, b'')
        for path in sorted(files):
            info = zipfile.ZipInfo(path.lstrip('/'), ZIP_TIME)
            info.external_attr = 0o644 << 16
            info.compress_type = zipfile.ZIP_STORED if path.endswith('.gnp') else zipfile.ZIP_DEFLATED
            zf.writestr(info, files[path])
    os.replace(tmp, out)


def main():
    ap = argparse.ArgumentParser(description=__doc__.split('\n')[0])
    ap.add_argument('--src', default=DEFAULT_SRC)
    ap.add_argument('--out', default=DEFAULT_OUT)
    args = ap.parse_args()
    files, unknown = build(args.src)
    write_zip(files, args.out)
    kinds = {}
    for p in files:
        k = p.rsplit('.', 1)[1]
        kinds[k] = kinds.get(k, 0) + 1
    print('%s: %d files (%s), %d bytes' % (os.path.relpath(args.out, ROOT), len(files),
          ', '.join('%s %d' % kv for kv in sorted(kinds.items())), os.path.getsize(args.out)))
    for p in unknown:
        print('note: path prefix built at run time, not resolved here: ' + p, file=sys.stderr)


if __name__ == '__main__':
    main()
