/*
 * Builds a static emoji table from a raw Android resource and then attaches searchable names to
 * its entries. EmojiLoader.load reads one emoji string per line into entries and byKey, stops at
 * the first empty line or end of stream, and then cuts entries into contiguous groups using a line
 * of start offsets. registerDefaults passes a long list of name and string literals through
 * A2.l_2.I and K3.K_2.o0. For each resulting entry whose value is already a key of byKey, it
 * stores the name in byAlias in three spellings, and it records the first name seen for that
 * string in primaryNames. All state lives in public static collections shared by every caller, so
 * load has to fill byKey before registerDefaults can attach anything, and nothing here
 * synchronizes access.
 */
package app.lorritec.keyboard;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.text.StringsKt;

/**
 * Each instance owns one emoji string, wrapped once in a KeyValue, and the static collections
 * below index every instance. In the shown code, instances are created only by EmojiLoader.load,
 * one per non-empty resource line. The same object is therefore reachable from entries, from byKey
 * under its own text, from the groups slice that covers its position, and from every alias that
 * points to it.
 */
public final class EmojiTable {
	/**
	 * Holds every entry in the order its line appears in the resource, duplicates included. It
	 * also serves as the loaded flag, because load returns at once when this list is non-empty.
	 * Each element of groups is a subList view backed by this list. Adding or removing elements
	 * after loading makes those views throw ConcurrentModificationException on their next use, so
	 * the list must stay fixed once groups is built.
	 */
	public static final ArrayList<EmojiTable> entries = new ArrayList<>();
	/**
	 * Each element is a contiguous slice of entries, built from the offset line that follows the
	 * emoji lines. The slices are views rather than copies, so they hold the same EmojiTable
	 * objects as entries and byKey. With ten entries and offsets 3 and 7 after the skipped first
	 * field, this list ends up with three slices covering positions 0 to 2, 3 to 6 and 7 to 9. It
	 * stays empty when the resource ends without an offset line.
	 */
	public static final ArrayList<List<EmojiTable>> groups = new ArrayList<>();
	/**
	 * Maps the exact text of a resource line to its entry. It is the only index registerDefaults
	 * consults, through getByKey. A line that appears twice creates two entries in the list, but
	 * put overwrites, so this map points at the later object. Keys are compared with
	 * String.equals, so a lookup must reproduce every code unit of the line, including any
	 * trailing escape that a similar-looking string might lack.
	 */
	public static final LinkedHashMap<String, EmojiTable> byKey = new LinkedHashMap<>();
	/**
	 * Filled only by registerDefaults, never by load. Each name is stored here in up to three
	 * spellings that all map to the same entry: the name kissing heart gives the keys kissing
	 * heart, kissing_heart and kissingheart. A single-word name such as joy produces the same key
	 * three times, so it ends up as one mapping. Insertion order is kept, and putting an existing
	 * key again changes its value without moving it.
	 */
	public static final LinkedHashMap<String, EmojiTable> byAlias = new LinkedHashMap<>();
	// Maps an emoji string to the first name registered for it.
	public static final LinkedHashMap<String, String> primaryNames = new LinkedHashMap<>();
	/**
	 * Assigned once in the constructor and never reassigned, so every index that shares this
	 * object sees the same KeyValue instance.
	 */
	public final KeyValue value;

	/**
	 * Creates a standalone entry without adding it to any collection. An instance built outside
	 * load is therefore invisible to entries, byKey, groups and byAlias.
	 */
	public EmojiTable(String s)
	{
		// The line text becomes the KeyValue string, with kind KeyValue.Kind.String. The same two
		// zero arguments are passed for every entry, so entries built here differ only in their
		// text.
		value = new KeyValue(s, KeyValue.Kind.String, 0, 0);
	}

	/**
	 * Returns the live map itself, not a snapshot. Callers see entries added by a later load, and
	 * any change a caller makes to it is seen by registerDefaults, which reads through this
	 * method.
	 */
	public static final LinkedHashMap<String, EmojiTable> getByKey() {
	    return byKey;
	}

	/**
	 * Holds no fields of its own. Both methods read and write the outer class's static
	 * collections, which is how load hands its results to registerDefaults.
	 */
	public static final class EmojiLoader
	{

		/**
		 * Reads the emoji list at most once while entries is non-empty. It creates one EmojiTable
		 * per non-empty line until the first empty line or end of stream, then reads an optional
		 * offset line that slices entries into groups. Nothing after the offset line is read. An
		 * IOException is logged rather than thrown, so a caller can only tell a failed read from a
		 * short resource by inspecting entries.
		 */
		public static void load(Resources res) {
			// Makes repeated calls cheap and keeps groups from being filled twice after a good
			// load. The check looks only at entries: if the resource's first line is already
			// empty, the list stays empty and a later call reads the resource again. If a read
			// fails partway, the entries already added stay in place, and this check then stops
			// any retry.
			if (!entries.isEmpty()) {
				return;
			}
			// The resource id is a fixed integer. openRawResource throws
			// Resources.NotFoundException, which is unchecked and outside the IOException handler,
			// if the id does not resolve. InputStreamReader is built without a charset, so the
			// platform default is used, which is UTF-8 on Android. Resource lines must decode to
			// exactly the strings used in registerDefaults. The try-with-resources block closes
			// the reader, and with it the stream, on every exit, including the break.
			try (BufferedReader buffer = new BufferedReader(new InputStreamReader(res.openRawResource(2131755032))))
			{
				// Exits only through the sentinel branch's break or through an exception; every
				// other pass adds one entry.
				while (true)
				{
					// readLine strips the line terminator, whether it is \n, \r or \r\n, so a file
					// saved with either ending style yields the same keys.
					String s = buffer.readLine();
					// Both end of stream and an empty line end the emoji section. Only length zero
					// counts as empty: a line holding just a space is stored as an entry whose key
					// is a single space.
					if (s == null || s.length() == 0)
					{
						// After the emoji lines comes one line of group start offsets;
						// its first field is skipped, the first group starts at 0.
						String groupLine = buffer.readLine();
						// If the stream ended before any empty line, this second readLine also
						// returns null and groups stays empty. A blank offset line splits into one
						// empty field, so the loop does nothing and the final add makes one group
						// holding all entries.
						if (groupLine != null)
						{
							// Splits on single spaces, with case-sensitive matching and no limit
							// on the number of fields. Two spaces in a row, or a trailing space,
							// produce an empty field. Integer.parseInt throws
							// NumberFormatException on an empty field, and since that is not an
							// IOException it leaves load uncaught.
							List bounds = StringsKt.split(groupLine, new String[]{" "}, false, 0);
							// With n fields, the loop makes n - 1 slices and the line after the
							// loop makes one more, so n groups in total.
							int size = bounds.size();
							// Because the first field is skipped, the first slice always starts at
							// position 0, whatever that field holds.
							int start = 0;
							// Starts at index 1 to pass over the first field; its content is never
							// parsed.
							for (int tab = 1; tab < size; tab++)
							{
								// Each field is an absolute position in entries where the next
								// group begins, not a group length. Offsets must be non-decreasing
								// and no larger than entries.size(). subList throws
								// IndexOutOfBoundsException for a value past the end and
								// IllegalArgumentException for a value smaller than the one before
								// it, and neither exception is caught here.
								int end = Integer.parseInt((String) bounds.get(tab));
								// Adds a view over positions start to end - 1. Two equal offsets
								// in a row, such as 5 and 5, add an empty group rather than
								// failing.
								groups.add(entries.subList(start, end));
								// The end of one slice becomes the start of the next, so slices
								// neither overlap nor leave gaps.
								start = end;
							}
							// Closes the last group at the current size. entries is complete at
							// this point because the break follows. For example, 12 entries with
							// offsets 4 and 9 give groups of 4, 5 and 3 entries. If the last
							// offset equals the size, this final group is empty.
							groups.add(entries.subList(start, entries.size()));
						}
						// Leaves the loop after the offset line whether or not one was present.
						// Any lines that follow are never read.
						break;
					}
					// Each non-empty line becomes a new object, even when the same text was seen
					// before.
					EmojiTable emoji = new EmojiTable(s);
					// Appending in read order is what gives the offset line its meaning: offset k
					// refers to the k-th emoji line, counted from 0.
					entries.add(emoji);
					// For a repeated line this replaces the earlier mapping. byKey, and therefore
					// registerDefaults, resolves that text to the last object with it, while
					// entries and groups still hold both objects.
					byKey.put(s, emoji);
				}
			}
			catch (IOException e)
			{
				// Only IOException is handled here. The collections keep whatever was added before
				// the failure, and once entries is non-empty, later calls to load return without
				// retrying.
				Logs.exn("Emoji.init() failed", e);
			}
		}

		/**
		 * Must run after load. A name is attached only when its string is already a key of byKey,
		 * so before load has filled byKey every lookup misses and nothing is recorded. The method
		 * has no guard of its own. A second call repeats the same puts with the same values, which
		 * leaves byAlias unchanged, and primaryNames is unchanged because strings already present
		 * are skipped.
		 */
		public static void registerDefaults() {
			// Each local holds a name literal and an emoji string literal. Its only use is in the
			// emojis array at the end of the method, which feeds the loop. A string that matches
			// no resource line is dropped silently by that loop's null check, so a typo shows up
			// only as a name that never resolves.
			final J3.g_2 pairGrinning = A2.l_2.I("grinning", "\ud83d\ude00");
			final J3.g_2 pairSmiley = A2.l_2.I("smiley", "\ud83d\ude03");
			final J3.g_2 pairSmile = A2.l_2.I("smile", "\ud83d\ude04");
			final J3.g_2 pairGrin = A2.l_2.I("grin", "\ud83d\ude01");
			final J3.g_2 pairSatisfied = A2.l_2.I("satisfied", "\ud83d\ude06");
			// A two-word name. After the loop this one string is reachable as sweat smile,
			// sweat_smile and sweatsmile.
			final J3.g_2 pairSweatsmile = A2.l_2.I("sweat smile", "\ud83d\ude05");
			final J3.g_2 pairJoy = A2.l_2.I("joy", "\ud83d\ude02");
			final J3.g_2 pairWink = A2.l_2.I("wink", "\ud83d\ude09");
			final J3.g_2 pairBlush = A2.l_2.I("blush", "\ud83d\ude0a");
			final J3.g_2 pairInnocent = A2.l_2.I("innocent", "\ud83d\ude07");
			final J3.g_2 pairHearteyes = A2.l_2.I("heart eyes", "\ud83d\ude0d");
			final J3.g_2 pairKissingheart = A2.l_2.I("kissing heart", "\ud83d\ude18");
			final J3.g_2 pairKissing = A2.l_2.I("kissing", "\ud83d\ude17");
			// StringsKt.replace replaces every space, not just the first, so this name also yields
			// kissing_closed_eyes and kissingclosedeyes.
			final J3.g_2 pairKissingcloseeyes = A2.l_2.I("kissing closed eyes", "\ud83d\ude1a");
			final J3.g_2 pairKissingsmilingeyes = A2.l_2.I("kissing smiling eyes", "\ud83d\ude19");
			final J3.g_2 pairYum = A2.l_2.I("yum", "\ud83d\ude0b");
			final J3.g_2 pairStuckouttongue = A2.l_2.I("stuck out tongue", "\ud83d\ude1b");
			final J3.g_2 pairStuckouttongueWinkingeye = A2.l_2.I("stuck out tongue winking eye", "\ud83d\ude1c");
			final J3.g_2 pairStuckouttongueCloseeyes = A2.l_2.I("stuck out tongue closed eyes", "\ud83d\ude1d");
			final J3.g_2 pairMoneymouth = A2.l_2.I("money mouth", "\ud83e\udd11");
			final J3.g_2 pairHugging = A2.l_2.I("hugging", "\ud83e\udd17");
			final J3.g_2 pairNerd = A2.l_2.I("nerd", "\ud83e\udd13");
			final J3.g_2 pairSunglasses = A2.l_2.I("sunglasses", "\ud83d\ude0e");
			final J3.g_2 pairStarstruck = A2.l_2.I("star struck", "\ud83e\udd29");
			final J3.g_2 pairPartying = A2.l_2.I("partying", "\ud83e\udd73");
			final J3.g_2 pairNeutralface = A2.l_2.I("neutral face", "\ud83d\ude10");
			final J3.g_2 pairExpressionless = A2.l_2.I("expressionless", "\ud83d\ude11");
			final J3.g_2 pairNomouth = A2.l_2.I("no mouth", "\ud83d\ude36");
			final J3.g_2 pairSmirk = A2.l_2.I("smirk", "\ud83d\ude0f");
			final J3.g_2 pairUnamused = A2.l_2.I("unamused", "\ud83d\ude12");
			final J3.g_2 pairGrimacing = A2.l_2.I("grimacing", "\ud83d\ude2c");
			final J3.g_2 pairFacewithrollingeyes = A2.l_2.I("face with rolling eyes", "\ud83d\ude44");
			final J3.g_2 pairRelieved = A2.l_2.I("relieved", "\ud83d\ude0c");
			final J3.g_2 pairPensive = A2.l_2.I("pensive", "\ud83d\ude14");
			final J3.g_2 pairSleepy = A2.l_2.I("sleepy", "\ud83d\ude2a");
			final J3.g_2 pairSleeping = A2.l_2.I("sleeping", "\ud83d\ude34");
			final J3.g_2 pairDrooling = A2.l_2.I("drooling", "\ud83e\udd24");
			final J3.g_2 pairThinking = A2.l_2.I("thinking", "\ud83e\udd14");
			final J3.g_2 pairShushing = A2.l_2.I("shushing", "\ud83e\udd2b");
			final J3.g_2 pairLying = A2.l_2.I("lying", "\ud83e\udd25");
			final J3.g_2 pairZippermouth = A2.l_2.I("zipper mouth", "\ud83e\udd10");
			final J3.g_2 pairRaisedeyebrow = A2.l_2.I("raised eyebrow", "\ud83e\udd28");
			final J3.g_2 pairMonocle = A2.l_2.I("monocle", "\ud83e\uddd0");
			final J3.g_2 pairMask = A2.l_2.I("mask", "\ud83d\ude37");
			final J3.g_2 pairDizzyface = A2.l_2.I("dizzy face", "\ud83d\ude35");
			final J3.g_2 pairConfused = A2.l_2.I("confused", "\ud83d\ude15");
			final J3.g_2 pairWorried = A2.l_2.I("worried", "\ud83d\ude1f");
			final J3.g_2 pairOpenmouth = A2.l_2.I("open mouth", "\ud83d\ude2e");
			final J3.g_2 pairHushed = A2.l_2.I("hushed", "\ud83d\ude2f");
			final J3.g_2 pairAstonished = A2.l_2.I("astonished", "\ud83d\ude32");
			final J3.g_2 pairFlushed = A2.l_2.I("flushed", "\ud83d\ude33");
			final J3.g_2 pairFrowning = A2.l_2.I("frowning", "\ud83d\ude26");
			final J3.g_2 pairAnguished = A2.l_2.I("anguished", "\ud83d\ude27");
			final J3.g_2 pairFearful = A2.l_2.I("fearful", "\ud83d\ude28");
			final J3.g_2 pairColdsweat = A2.l_2.I("cold sweat", "\ud83d\ude30");
			final J3.g_2 pairDisappointedrelieved = A2.l_2.I("disappointed relieved", "\ud83d\ude25");
			final J3.g_2 pairCry = A2.l_2.I("cry", "\ud83d\ude22");
			final J3.g_2 pairSob = A2.l_2.I("sob", "\ud83d\ude2d");
			final J3.g_2 pairScream = A2.l_2.I("scream", "\ud83d\ude31");
			final J3.g_2 pairConfounded = A2.l_2.I("confounded", "\ud83d\ude16");
			final J3.g_2 pairPersevere = A2.l_2.I("persevere", "\ud83d\ude23");
			final J3.g_2 pairDisappointed = A2.l_2.I("disappointed", "\ud83d\ude1e");
			// sweat and sweat drops use different strings, so their keys lead to different entries
			// even though one name starts with the other.
			final J3.g_2 pairSweat = A2.l_2.I("sweat", "\ud83d\ude13");
			final J3.g_2 pairWeary = A2.l_2.I("weary", "\ud83d\ude29");
			final J3.g_2 pairTiredface = A2.l_2.I("tired face", "\ud83d\ude2b");
			final J3.g_2 pairTriumph = A2.l_2.I("triumph", "\ud83d\ude24");
			final J3.g_2 pairRage = A2.l_2.I("rage", "\ud83d\ude21");
			final J3.g_2 pairAngry = A2.l_2.I("angry", "\ud83d\ude20");
			final J3.g_2 pairFacewithsymbols = A2.l_2.I("face with symbols", "\ud83e\udd2c");
			final J3.g_2 pairExplodinghead = A2.l_2.I("exploding head", "\ud83e\udd2f");
			final J3.g_2 pairNauseated = A2.l_2.I("nauseated", "\ud83e\udd22");
			final J3.g_2 pairVomiting = A2.l_2.I("vomiting", "\ud83e\udd2e");
			final J3.g_2 pairSneezing = A2.l_2.I("sneezing", "\ud83e\udd27");
			final J3.g_2 pairHot = A2.l_2.I("hot", "\ud83e\udd75");
			final J3.g_2 pairCold = A2.l_2.I("cold", "\ud83e\udd76");
			final J3.g_2 pairWoozy = A2.l_2.I("woozy", "\ud83e\udd74");
			// dead and the next name, skull, use the same string. Both keys lead to one entry, and
			// primaryNames keeps whichever of the two the loop reaches first.
			final J3.g_2 pairDead = A2.l_2.I("dead", "\ud83d\udc80");
			final J3.g_2 pairSkull = A2.l_2.I("skull", "\ud83d\udc80");
			final J3.g_2 pairSmilingimp = A2.l_2.I("smiling imp", "\ud83d\ude08");
			final J3.g_2 pairImp = A2.l_2.I("imp", "\ud83d\udc7f");
			final J3.g_2 pairPoop = A2.l_2.I("poop", "\ud83d\udca9");
			// Same string as poop. Both names become aliases of one entry, and only one of them
			// can be its primary name.
			final J3.g_2 pairShit = A2.l_2.I("shit", "\ud83d\udca9");
			final J3.g_2 pairGhost = A2.l_2.I("ghost", "\ud83d\udc7b");
			final J3.g_2 pairAlien = A2.l_2.I("alien", "\ud83d\udc7d");
			final J3.g_2 pairRobot = A2.l_2.I("robot", "\ud83e\udd16");
			// This name and the next two, pumpkin and halloween, all use one string. The three
			// names give seven byAlias keys in all: jack o lantern has three spellings, and the
			// two single-word names have one each.
			final J3.g_2 pairJackolantern = A2.l_2.I("jack o lantern", "\ud83c\udf83");
			final J3.g_2 pairPumpkin = A2.l_2.I("pumpkin", "\ud83c\udf83");
			final J3.g_2 pairHalloween = A2.l_2.I("halloween", "\ud83c\udf83");
			final J3.g_2 pairClown = A2.l_2.I("clown", "\ud83e\udd21");
			final J3.g_2 pairOgre = A2.l_2.I("ogre", "\ud83d\udc79");
			final J3.g_2 pairGoblin = A2.l_2.I("goblin", "\ud83d\udc7a");
			// The string is two escape units long, and the lookup needs both. A resource line
			// holding only the first unit would be a different byKey key, and this name would be
			// dropped.
			final J3.g_2 pairSkullcrossbones = A2.l_2.I("skull crossbones", "\u2620\ufe0f");
			final J3.g_2 pairWave = A2.l_2.I("wave", "\ud83d\udc4b");
			final J3.g_2 pairRaisedbackofhand = A2.l_2.I("raised back of hand", "\ud83e\udd1a");
			final J3.g_2 pairRaisedhand = A2.l_2.I("raised hand", "\u270b");
			final J3.g_2 pairVulcan = A2.l_2.I("vulcan", "\ud83d\udd96");
			final J3.g_2 pairOkhand = A2.l_2.I("ok hand", "\ud83d\udc4c");
			final J3.g_2 pairPinchinghand = A2.l_2.I("pinching hand", "\ud83e\udd0f");
			final J3.g_2 pairVictory = A2.l_2.I("victory", "\u270c\ufe0f");
			final J3.g_2 pairCrossedfingers = A2.l_2.I("crossed fingers", "\ud83e\udd1e");
			final J3.g_2 pairLoveyougesture = A2.l_2.I("love you gesture", "\ud83e\udd1f");
			final J3.g_2 pairRockon = A2.l_2.I("rock on", "\ud83e\udd18");
			final J3.g_2 pairCallme = A2.l_2.I("call me", "\ud83e\udd19");
			// Stripping spaces from thumbs up gives thumbsup, which is also the next name and uses
			// the same string. Both puts on that key store the same entry, so the overlap changes
			// nothing.
			final J3.g_2 pairThumbsup = A2.l_2.I("thumbs up", "\ud83d\udc4d");
			final J3.g_2 pairThumbsup2 = A2.l_2.I("thumbsup", "\ud83d\udc4d");
			// +1 has no spaces, so the two replace calls return it unchanged and it gives a single
			// key. The same holds for -1 a few names below.
			final J3.g_2 pairK1 = A2.l_2.I("+1", "\ud83d\udc4d");
			final J3.g_2 pairThumbsdown = A2.l_2.I("thumbs down", "\ud83d\udc4e");
			final J3.g_2 pairThumbsdown2 = A2.l_2.I("thumbsdown", "\ud83d\udc4e");
			final J3.g_2 pairK2 = A2.l_2.I("-1", "\ud83d\udc4e");
			final J3.g_2 pairFist = A2.l_2.I("fist", "\u270a");
			final J3.g_2 pairPunch = A2.l_2.I("punch", "\ud83d\udc4a");
			final J3.g_2 pairLeftfist = A2.l_2.I("left fist", "\ud83e\udd1b");
			final J3.g_2 pairRightfist = A2.l_2.I("right fist", "\ud83e\udd1c");
			final J3.g_2 pairClap = A2.l_2.I("clap", "\ud83d\udc4f");
			final J3.g_2 pairRaisedhands = A2.l_2.I("raised hands", "\ud83d\ude4c");
			final J3.g_2 pairOpenhands = A2.l_2.I("open hands", "\ud83d\udc50");
			final J3.g_2 pairPalmsup = A2.l_2.I("palms up", "\ud83e\udd32");
			final J3.g_2 pairHandshake = A2.l_2.I("handshake", "\ud83e\udd1d");
			final J3.g_2 pairPray = A2.l_2.I("pray", "\ud83d\ude4f");
			final J3.g_2 pairWritinghand = A2.l_2.I("writing hand", "\u270d\ufe0f");
			final J3.g_2 pairNailpolish = A2.l_2.I("nail polish", "\ud83d\udc85");
			final J3.g_2 pairSelfie = A2.l_2.I("selfie", "\ud83e\udd33");
			final J3.g_2 pairMuscle = A2.l_2.I("muscle", "\ud83d\udcaa");
			// flex uses the same string as muscle, so typing either name reaches the same entry.
			final J3.g_2 pairFlex = A2.l_2.I("flex", "\ud83d\udcaa");
			final J3.g_2 pairLeg = A2.l_2.I("leg", "\ud83e\uddb5");
			final J3.g_2 pairFoot = A2.l_2.I("foot", "\ud83e\uddb6");
			final J3.g_2 pairEar = A2.l_2.I("ear", "\ud83d\udc42");
			final J3.g_2 pairNose = A2.l_2.I("nose", "\ud83d\udc43");
			final J3.g_2 pairBrain = A2.l_2.I("brain", "\ud83e\udde0");
			final J3.g_2 pairTooth = A2.l_2.I("tooth", "\ud83e\uddb7");
			final J3.g_2 pairBone = A2.l_2.I("bone", "\ud83e\uddb4");
			final J3.g_2 pairEyes = A2.l_2.I("eyes", "\ud83d\udc40");
			// eye and eyes use different strings. Each name therefore resolves to its own entry,
			// and the longer string here has a trailing escape that must also be present in the
			// resource line.
			final J3.g_2 pairEye = A2.l_2.I("eye", "\ud83d\udc41\ufe0f");
			final J3.g_2 pairTongue = A2.l_2.I("tongue", "\ud83d\udc45");
			final J3.g_2 pairLips = A2.l_2.I("lips", "\ud83d\udc44");
			final J3.g_2 pairBaby = A2.l_2.I("baby", "\ud83d\udc76");
			final J3.g_2 pairChild = A2.l_2.I("child", "\ud83e\uddd2");
			final J3.g_2 pairBoy = A2.l_2.I("boy", "\ud83d\udc66");
			final J3.g_2 pairGirl = A2.l_2.I("girl", "\ud83d\udc67");
			final J3.g_2 pairMan = A2.l_2.I("man", "\ud83d\udc68");
			final J3.g_2 pairWoman = A2.l_2.I("woman", "\ud83d\udc69");
			final J3.g_2 pairOlderman = A2.l_2.I("older man", "\ud83d\udc74");
			final J3.g_2 pairOlderwoman = A2.l_2.I("older woman", "\ud83d\udc75");
			final J3.g_2 pairPersonfrowning = A2.l_2.I("person frowning", "\ud83d\ude4d");
			final J3.g_2 pairPersonpouting = A2.l_2.I("person pouting", "\ud83d\ude4e");
			final J3.g_2 pairNogood = A2.l_2.I("no good", "\ud83d\ude45");
			final J3.g_2 pairOkperson = A2.l_2.I("ok person", "\ud83d\ude46");
			final J3.g_2 pairTippinghand = A2.l_2.I("tipping hand", "\ud83d\udc81");
			final J3.g_2 pairRaisinghand = A2.l_2.I("raising hand", "\ud83d\ude4b");
			final J3.g_2 pairBowing = A2.l_2.I("bowing", "\ud83d\ude47");
			final J3.g_2 pairFacepalm = A2.l_2.I("facepalm", "\ud83e\udd26");
			final J3.g_2 pairShrug = A2.l_2.I("shrug", "\ud83e\udd37");
			final J3.g_2 pairPolice = A2.l_2.I("police", "\ud83d\udc6e");
			final J3.g_2 pairDetective = A2.l_2.I("detective", "\ud83d\udd75\ufe0f");
			final J3.g_2 pairGuard = A2.l_2.I("guard", "\ud83d\udc82");
			final J3.g_2 pairConstruction = A2.l_2.I("construction", "\ud83d\udc77");
			final J3.g_2 pairPrince = A2.l_2.I("prince", "\ud83e\udd34");
			final J3.g_2 pairPrincess = A2.l_2.I("princess", "\ud83d\udc78");
			final J3.g_2 pairTurban = A2.l_2.I("turban", "\ud83d\udc73");
			final J3.g_2 pairManwithcap = A2.l_2.I("man with cap", "\ud83d\udc72");
			final J3.g_2 pairBride = A2.l_2.I("bride", "\ud83d\udc70");
			final J3.g_2 pairPregnant = A2.l_2.I("pregnant", "\ud83e\udd30");
			final J3.g_2 pairSanta = A2.l_2.I("santa", "\ud83c\udf85");
			final J3.g_2 pairMrsclaus = A2.l_2.I("mrs claus", "\ud83e\udd36");
			final J3.g_2 pairSuperhero = A2.l_2.I("superhero", "\ud83e\uddb8");
			final J3.g_2 pairSupervillain = A2.l_2.I("supervillain", "\ud83e\uddb9");
			final J3.g_2 pairMage = A2.l_2.I("mage", "\ud83e\uddd9");
			final J3.g_2 pairFairy = A2.l_2.I("fairy", "\ud83e\uddda");
			final J3.g_2 pairVampire = A2.l_2.I("vampire", "\ud83e\udddb");
			final J3.g_2 pairMerperson = A2.l_2.I("merperson", "\ud83e\udddc");
			final J3.g_2 pairElf = A2.l_2.I("elf", "\ud83e\udddd");
			final J3.g_2 pairGenie = A2.l_2.I("genie", "\ud83e\uddde");
			final J3.g_2 pairZombie = A2.l_2.I("zombie", "\ud83e\udddf");
			final J3.g_2 pairKiss = A2.l_2.I("kiss", "\ud83d\udc8b");
			final J3.g_2 pairLoveletter = A2.l_2.I("love letter", "\ud83d\udc8c");
			final J3.g_2 pairCupid = A2.l_2.I("cupid", "\ud83d\udc98");
			final J3.g_2 pairGiftheart = A2.l_2.I("gift heart", "\ud83d\udc9d");
			final J3.g_2 pairSparklingheart = A2.l_2.I("sparkling heart", "\ud83d\udc96");
			final J3.g_2 pairGrowingheart = A2.l_2.I("growing heart", "\ud83d\udc97");
			final J3.g_2 pairBeatingheart = A2.l_2.I("beating heart", "\ud83d\udc93");
			final J3.g_2 pairRevolvinghearts = A2.l_2.I("revolving hearts", "\ud83d\udc9e");
			final J3.g_2 pairTwohearts = A2.l_2.I("two hearts", "\ud83d\udc95");
			final J3.g_2 pairHeartdecoration = A2.l_2.I("heart decoration", "\ud83d\udc9f");
			final J3.g_2 pairHeartexclamation = A2.l_2.I("heart exclamation", "\u2763\ufe0f");
			final J3.g_2 pairBrokenheart = A2.l_2.I("broken heart", "\ud83d\udc94");
			// heart and the next name, red heart, share one string. Which of them becomes the
			// primary name depends on which the loop reaches first, not on which is shorter.
			final J3.g_2 pairHeart = A2.l_2.I("heart", "\u2764\ufe0f");
			final J3.g_2 pairRedheart = A2.l_2.I("red heart", "\u2764\ufe0f");
			final J3.g_2 pairOrangeheart = A2.l_2.I("orange heart", "\ud83e\udde1");
			final J3.g_2 pairYellowheart = A2.l_2.I("yellow heart", "\ud83d\udc9b");
			final J3.g_2 pairGreenheart = A2.l_2.I("green heart", "\ud83d\udc9a");
			final J3.g_2 pairBlueheart = A2.l_2.I("blue heart", "\ud83d\udc99");
			final J3.g_2 pairPurpleheart = A2.l_2.I("purple heart", "\ud83d\udc9c");
			final J3.g_2 pairBlackheart = A2.l_2.I("black heart", "\ud83d\udda4");
			final J3.g_2 pairWhiteheart = A2.l_2.I("white heart", "\ud83e\udd0d");
			final J3.g_2 pairBrownheart = A2.l_2.I("brown heart", "\ud83e\udd0e");
			// cat and cat face share a string, but cat2 on the following lines uses a different
			// one. The digit suffix keeps its key apart from cat, because replace only touches
			// spaces.
			final J3.g_2 pairCat = A2.l_2.I("cat", "\ud83d\udc31");
			final J3.g_2 pairCatface = A2.l_2.I("cat face", "\ud83d\udc31");
			final J3.g_2 pairCat2 = A2.l_2.I("cat2", "\ud83d\udc08");
			final J3.g_2 pairDog = A2.l_2.I("dog", "\ud83d\udc36");
			final J3.g_2 pairDogface = A2.l_2.I("dog face", "\ud83d\udc36");
			final J3.g_2 pairDog2 = A2.l_2.I("dog2", "\ud83d\udc15");
			final J3.g_2 pairMonkeyface = A2.l_2.I("monkey face", "\ud83d\udc35");
			final J3.g_2 pairMonkey = A2.l_2.I("monkey", "\ud83d\udc12");
			final J3.g_2 pairSeenoevil = A2.l_2.I("see no evil", "\ud83d\ude48");
			final J3.g_2 pairHearnoevil = A2.l_2.I("hear no evil", "\ud83d\ude49");
			final J3.g_2 pairSpeaknoevil = A2.l_2.I("speak no evil", "\ud83d\ude4a");
			// horse and horse face share a string, while racehorse uses a different one. The same
			// face and no-face pattern recurs for cow, pig, mouse, rabbit and tiger.
			final J3.g_2 pairHorse = A2.l_2.I("horse", "\ud83d\udc34");
			final J3.g_2 pairHorseface = A2.l_2.I("horse face", "\ud83d\udc34");
			final J3.g_2 pairRacehorse = A2.l_2.I("racehorse", "\ud83d\udc0e");
			final J3.g_2 pairUnicorn = A2.l_2.I("unicorn", "\ud83e\udd84");
			final J3.g_2 pairCow = A2.l_2.I("cow", "\ud83d\udc2e");
			final J3.g_2 pairCowface = A2.l_2.I("cow face", "\ud83d\udc2e");
			final J3.g_2 pairCow2 = A2.l_2.I("cow2", "\ud83d\udc04");
			final J3.g_2 pairOx = A2.l_2.I("ox", "\ud83d\udc02");
			final J3.g_2 pairPig = A2.l_2.I("pig", "\ud83d\udc37");
			final J3.g_2 pairPigface = A2.l_2.I("pig face", "\ud83d\udc37");
			final J3.g_2 pairPig2 = A2.l_2.I("pig2", "\ud83d\udc16");
			final J3.g_2 pairPignose = A2.l_2.I("pig nose", "\ud83d\udc3d");
			final J3.g_2 pairBoar = A2.l_2.I("boar", "\ud83d\udc17");
			final J3.g_2 pairMouse = A2.l_2.I("mouse", "\ud83d\udc2d");
			final J3.g_2 pairMouseface = A2.l_2.I("mouse face", "\ud83d\udc2d");
			// Same naming pattern as cat2: mouse2 is a single key with its own string, separate
			// from mouse and mouse face.
			final J3.g_2 pairMouse2 = A2.l_2.I("mouse2", "\ud83d\udc01");
			final J3.g_2 pairRat = A2.l_2.I("rat", "\ud83d\udc00");
			final J3.g_2 pairHamster = A2.l_2.I("hamster", "\ud83d\udc39");
			final J3.g_2 pairRabbit = A2.l_2.I("rabbit", "\ud83d\udc30");
			final J3.g_2 pairRabbitface = A2.l_2.I("rabbit face", "\ud83d\udc30");
			final J3.g_2 pairRabbit2 = A2.l_2.I("rabbit2", "\ud83d\udc07");
			final J3.g_2 pairChipmunk = A2.l_2.I("chipmunk", "\ud83d\udc3f\ufe0f");
			final J3.g_2 pairBear = A2.l_2.I("bear", "\ud83d\udc3b");
			final J3.g_2 pairPanda = A2.l_2.I("panda", "\ud83d\udc3c");
			final J3.g_2 pairKoala = A2.l_2.I("koala", "\ud83d\udc28");
			final J3.g_2 pairTiger = A2.l_2.I("tiger", "\ud83d\udc2f");
			final J3.g_2 pairTigerface = A2.l_2.I("tiger face", "\ud83d\udc2f");
			final J3.g_2 pairTiger2 = A2.l_2.I("tiger2", "\ud83d\udc05");
			final J3.g_2 pairLion = A2.l_2.I("lion", "\ud83e\udd81");
			final J3.g_2 pairLeopard = A2.l_2.I("leopard", "\ud83d\udc06");
			final J3.g_2 pairWolf = A2.l_2.I("wolf", "\ud83d\udc3a");
			final J3.g_2 pairFox = A2.l_2.I("fox", "\ud83e\udd8a");
			final J3.g_2 pairRaccoon = A2.l_2.I("raccoon", "\ud83e\udd9d");
			final J3.g_2 pairGorilla = A2.l_2.I("gorilla", "\ud83e\udd8d");
			final J3.g_2 pairElephant = A2.l_2.I("elephant", "\ud83d\udc18");
			final J3.g_2 pairRhino = A2.l_2.I("rhino", "\ud83e\udd8f");
			final J3.g_2 pairHippopotamus = A2.l_2.I("hippopotamus", "\ud83e\udd9b");
			// hippo is a short name for the same string as hippopotamus, so both resolve to one
			// entry.
			final J3.g_2 pairHippo = A2.l_2.I("hippo", "\ud83e\udd9b");
			final J3.g_2 pairCamel = A2.l_2.I("camel", "\ud83d\udc2b");
			final J3.g_2 pairDromedary = A2.l_2.I("dromedary", "\ud83d\udc2a");
			final J3.g_2 pairGiraffe = A2.l_2.I("giraffe", "\ud83e\udd92");
			final J3.g_2 pairZebra = A2.l_2.I("zebra", "\ud83e\udd93");
			final J3.g_2 pairDeer = A2.l_2.I("deer", "\ud83e\udd8c");
			final J3.g_2 pairKangaroo = A2.l_2.I("kangaroo", "\ud83e\udd98");
			final J3.g_2 pairBadger = A2.l_2.I("badger", "\ud83e\udda1");
			final J3.g_2 pairLlama = A2.l_2.I("llama", "\ud83e\udd99");
			final J3.g_2 pairHedgehog = A2.l_2.I("hedgehog", "\ud83e\udd94");
			final J3.g_2 pairBat = A2.l_2.I("bat", "\ud83e\udd87");
			final J3.g_2 pairSloth = A2.l_2.I("sloth", "\ud83e\udda5");
			final J3.g_2 pairOtter = A2.l_2.I("otter", "\ud83e\udda6");
			final J3.g_2 pairSkunk = A2.l_2.I("skunk", "\ud83e\udda8");
			final J3.g_2 pairOrangutan = A2.l_2.I("orangutan", "\ud83e\udda7");
			final J3.g_2 pairChicken = A2.l_2.I("chicken", "\ud83d\udc14");
			final J3.g_2 pairRooster = A2.l_2.I("rooster", "\ud83d\udc13");
			final J3.g_2 pairHatchingchick = A2.l_2.I("hatching chick", "\ud83d\udc23");
			final J3.g_2 pairChick = A2.l_2.I("chick", "\ud83d\udc24");
			final J3.g_2 pairBabychick = A2.l_2.I("baby chick", "\ud83d\udc25");
			final J3.g_2 pairBird = A2.l_2.I("bird", "\ud83d\udc26");
			final J3.g_2 pairPenguin = A2.l_2.I("penguin", "\ud83d\udc27");
			final J3.g_2 pairDove = A2.l_2.I("dove", "\ud83d\udd4a\ufe0f");
			final J3.g_2 pairEagle = A2.l_2.I("eagle", "\ud83e\udd85");
			final J3.g_2 pairDuck = A2.l_2.I("duck", "\ud83e\udd86");
			final J3.g_2 pairSwan = A2.l_2.I("swan", "\ud83e\udda2");
			final J3.g_2 pairOwl = A2.l_2.I("owl", "\ud83e\udd89");
			final J3.g_2 pairFlamingo = A2.l_2.I("flamingo", "\ud83e\udda9");
			final J3.g_2 pairPeacock = A2.l_2.I("peacock", "\ud83e\udd9a");
			final J3.g_2 pairParrot = A2.l_2.I("parrot", "\ud83e\udd9c");
			// The name turkey is used for this animal string. The flag near the end of the country
			// list is therefore registered as turkey flag, which keeps both in byAlias, since each
			// key holds only one value.
			final J3.g_2 pairTurkey = A2.l_2.I("turkey", "\ud83e\udd83");
			final J3.g_2 pairWhale = A2.l_2.I("whale", "\ud83d\udc33");
			final J3.g_2 pairWhale2 = A2.l_2.I("whale2", "\ud83d\udc0b");
			final J3.g_2 pairDolphin = A2.l_2.I("dolphin", "\ud83d\udc2c");
			final J3.g_2 pairFish = A2.l_2.I("fish", "\ud83d\udc1f");
			final J3.g_2 pairTropicalfish = A2.l_2.I("tropical fish", "\ud83d\udc20");
			final J3.g_2 pairBlowfish = A2.l_2.I("blowfish", "\ud83d\udc21");
			final J3.g_2 pairShark = A2.l_2.I("shark", "\ud83e\udd88");
			final J3.g_2 pairOctopus = A2.l_2.I("octopus", "\ud83d\udc19");
			final J3.g_2 pairShell = A2.l_2.I("shell", "\ud83d\udc1a");
			final J3.g_2 pairCrab = A2.l_2.I("crab", "\ud83e\udd80");
			final J3.g_2 pairLobster = A2.l_2.I("lobster", "\ud83e\udd9e");
			final J3.g_2 pairShrimp = A2.l_2.I("shrimp", "\ud83e\udd90");
			final J3.g_2 pairSquid = A2.l_2.I("squid", "\ud83e\udd91");
			final J3.g_2 pairOyster = A2.l_2.I("oyster", "\ud83e\uddaa");
			final J3.g_2 pairSnail = A2.l_2.I("snail", "\ud83d\udc0c");
			final J3.g_2 pairButterfly = A2.l_2.I("butterfly", "\ud83e\udd8b");
			final J3.g_2 pairBug = A2.l_2.I("bug", "\ud83d\udc1b");
			final J3.g_2 pairAnt = A2.l_2.I("ant", "\ud83d\udc1c");
			final J3.g_2 pairBee = A2.l_2.I("bee", "\ud83d\udc1d");
			// Same string as bee. honeybee has no space, so it gives only one key of its own.
			final J3.g_2 pairHoneybee = A2.l_2.I("honeybee", "\ud83d\udc1d");
			final J3.g_2 pairBeetle = A2.l_2.I("beetle", "\ud83e\udeb2");
			final J3.g_2 pairLadybug = A2.l_2.I("ladybug", "\ud83d\udc1e");
			final J3.g_2 pairCricket = A2.l_2.I("cricket", "\ud83e\udd97");
			final J3.g_2 pairCockroach = A2.l_2.I("cockroach", "\ud83e\udeb3");
			final J3.g_2 pairSpider = A2.l_2.I("spider", "\ud83d\udd77\ufe0f");
			final J3.g_2 pairSpiderweb = A2.l_2.I("spider web", "\ud83d\udd78\ufe0f");
			final J3.g_2 pairScorpion = A2.l_2.I("scorpion", "\ud83e\udd82");
			final J3.g_2 pairMosquito = A2.l_2.I("mosquito", "\ud83e\udd9f");
			final J3.g_2 pairFly = A2.l_2.I("fly", "\ud83e\udeb0");
			final J3.g_2 pairWorm = A2.l_2.I("worm", "\ud83e\udeb1");
			final J3.g_2 pairMicrobe = A2.l_2.I("microbe", "\ud83e\udda0");
			final J3.g_2 pairCrocodile = A2.l_2.I("crocodile", "\ud83d\udc0a");
			final J3.g_2 pairTurtle = A2.l_2.I("turtle", "\ud83d\udc22");
			final J3.g_2 pairSnake = A2.l_2.I("snake", "\ud83d\udc0d");
			final J3.g_2 pairLizard = A2.l_2.I("lizard", "\ud83e\udd8e");
			final J3.g_2 pairDragon = A2.l_2.I("dragon", "\ud83d\udc09");
			final J3.g_2 pairDragonface = A2.l_2.I("dragon face", "\ud83d\udc32");
			// replace only affects spaces, so the hyphen stays. This name is stored only as t-rex,
			// and trex does not resolve.
			final J3.g_2 pairTrex = A2.l_2.I("t-rex", "\ud83e\udd96");
			final J3.g_2 pairDinosaur = A2.l_2.I("dinosaur", "\ud83e\udd95");
			// dinosaur and sauropod share a string, so both lead to one entry.
			final J3.g_2 pairSauropod = A2.l_2.I("sauropod", "\ud83e\udd95");
			final J3.g_2 pairBouquet = A2.l_2.I("bouquet", "\ud83d\udc90");
			final J3.g_2 pairCherryblossom = A2.l_2.I("cherry blossom", "\ud83c\udf38");
			final J3.g_2 pairBlossom = A2.l_2.I("blossom", "\ud83c\udf3c");
			final J3.g_2 pairTulip = A2.l_2.I("tulip", "\ud83c\udf37");
			final J3.g_2 pairRose = A2.l_2.I("rose", "\ud83c\udf39");
			final J3.g_2 pairWiltedflower = A2.l_2.I("wilted flower", "\ud83e\udd40");
			final J3.g_2 pairHibiscus = A2.l_2.I("hibiscus", "\ud83c\udf3a");
			final J3.g_2 pairSunflower = A2.l_2.I("sunflower", "\ud83c\udf3b");
			final J3.g_2 pairSeedling = A2.l_2.I("seedling", "\ud83c\udf31");
			final J3.g_2 pairEvergreentree = A2.l_2.I("evergreen tree", "\ud83c\udf32");
			// tree uses the same string as evergreen tree, not the one for deciduous tree.
			final J3.g_2 pairTree = A2.l_2.I("tree", "\ud83c\udf32");
			final J3.g_2 pairDeciduoustree = A2.l_2.I("deciduous tree", "\ud83c\udf33");
			final J3.g_2 pairPalmtree = A2.l_2.I("palm tree", "\ud83c\udf34");
			final J3.g_2 pairCactus = A2.l_2.I("cactus", "\ud83c\udf35");
			final J3.g_2 pairEarofrice = A2.l_2.I("ear of rice", "\ud83c\udf3e");
			final J3.g_2 pairHerb = A2.l_2.I("herb", "\ud83c\udf3f");
			final J3.g_2 pairShamrock = A2.l_2.I("shamrock", "\u2618\ufe0f");
			final J3.g_2 pairFourleafclover = A2.l_2.I("four leaf clover", "\ud83c\udf40");
			// clover shares its string with four leaf clover, whose compact spelling is
			// fourleafclover.
			final J3.g_2 pairClover = A2.l_2.I("clover", "\ud83c\udf40");
			final J3.g_2 pairMapleleaf = A2.l_2.I("maple leaf", "\ud83c\udf41");
			final J3.g_2 pairFallenleaf = A2.l_2.I("fallen leaf", "\ud83c\udf42");
			final J3.g_2 pairLeaves = A2.l_2.I("leaves", "\ud83c\udf43");
			final J3.g_2 pairMushroom = A2.l_2.I("mushroom", "\ud83c\udf44");
			final J3.g_2 pairGrapes = A2.l_2.I("grapes", "\ud83c\udf47");
			final J3.g_2 pairMelon = A2.l_2.I("melon", "\ud83c\udf48");
			final J3.g_2 pairWatermelon = A2.l_2.I("watermelon", "\ud83c\udf49");
			final J3.g_2 pairTangerine = A2.l_2.I("tangerine", "\ud83c\udf4a");
			// orange uses the same string as tangerine, so both names resolve to one entry.
			final J3.g_2 pairOrange = A2.l_2.I("orange", "\ud83c\udf4a");
			final J3.g_2 pairLemon = A2.l_2.I("lemon", "\ud83c\udf4b");
			final J3.g_2 pairBanana = A2.l_2.I("banana", "\ud83c\udf4c");
			final J3.g_2 pairPineapple = A2.l_2.I("pineapple", "\ud83c\udf4d");
			final J3.g_2 pairMango = A2.l_2.I("mango", "\ud83e\udd6d");
			final J3.g_2 pairApple = A2.l_2.I("apple", "\ud83c\udf4e");
			final J3.g_2 pairGreenapple = A2.l_2.I("green apple", "\ud83c\udf4f");
			final J3.g_2 pairPear = A2.l_2.I("pear", "\ud83c\udf50");
			final J3.g_2 pairPeach = A2.l_2.I("peach", "\ud83c\udf51");
			final J3.g_2 pairCherries = A2.l_2.I("cherries", "\ud83c\udf52");
			final J3.g_2 pairStrawberry = A2.l_2.I("strawberry", "\ud83c\udf53");
			final J3.g_2 pairBlueberries = A2.l_2.I("blueberries", "\ud83e\uded0");
			final J3.g_2 pairKiwi = A2.l_2.I("kiwi", "\ud83e\udd5d");
			final J3.g_2 pairTomato = A2.l_2.I("tomato", "\ud83c\udf45");
			final J3.g_2 pairOlive = A2.l_2.I("olive", "\ud83e\uded2");
			final J3.g_2 pairCoconut = A2.l_2.I("coconut", "\ud83e\udd65");
			final J3.g_2 pairAvocado = A2.l_2.I("avocado", "\ud83e\udd51");
			final J3.g_2 pairEggplant = A2.l_2.I("eggplant", "\ud83c\udf46");
			final J3.g_2 pairPotato = A2.l_2.I("potato", "\ud83e\udd54");
			final J3.g_2 pairCarrot = A2.l_2.I("carrot", "\ud83e\udd55");
			final J3.g_2 pairCorn = A2.l_2.I("corn", "\ud83c\udf3d");
			final J3.g_2 pairHotpepper = A2.l_2.I("hot pepper", "\ud83c\udf36\ufe0f");
			final J3.g_2 pairPepper = A2.l_2.I("pepper", "\ud83e\uded1");
			final J3.g_2 pairCucumber = A2.l_2.I("cucumber", "\ud83e\udd52");
			final J3.g_2 pairLeafygreen = A2.l_2.I("leafy green", "\ud83e\udd6c");
			final J3.g_2 pairBroccoli = A2.l_2.I("broccoli", "\ud83e\udd66");
			final J3.g_2 pairGarlic = A2.l_2.I("garlic", "\ud83e\uddc4");
			final J3.g_2 pairOnion = A2.l_2.I("onion", "\ud83e\uddc5");
			final J3.g_2 pairPeanuts = A2.l_2.I("peanuts", "\ud83e\udd5c");
			final J3.g_2 pairChestnut = A2.l_2.I("chestnut", "\ud83c\udf30");
			final J3.g_2 pairBread = A2.l_2.I("bread", "\ud83c\udf5e");
			final J3.g_2 pairCroissant = A2.l_2.I("croissant", "\ud83e\udd50");
			final J3.g_2 pairBaguette = A2.l_2.I("baguette", "\ud83e\udd56");
			final J3.g_2 pairFlatbread = A2.l_2.I("flatbread", "\ud83e\uded3");
			final J3.g_2 pairPretzel = A2.l_2.I("pretzel", "\ud83e\udd68");
			final J3.g_2 pairBagel = A2.l_2.I("bagel", "\ud83e\udd6f");
			final J3.g_2 pairPancakes = A2.l_2.I("pancakes", "\ud83e\udd5e");
			final J3.g_2 pairWaffle = A2.l_2.I("waffle", "\ud83e\uddc7");
			final J3.g_2 pairCheese = A2.l_2.I("cheese", "\ud83e\uddc0");
			final J3.g_2 pairMeatonbone = A2.l_2.I("meat on bone", "\ud83c\udf56");
			final J3.g_2 pairPoultryleg = A2.l_2.I("poultry leg", "\ud83c\udf57");
			final J3.g_2 pairBacon = A2.l_2.I("bacon", "\ud83e\udd53");
			final J3.g_2 pairHamburger = A2.l_2.I("hamburger", "\ud83c\udf54");
			// burger shares a string with hamburger.
			final J3.g_2 pairBurger = A2.l_2.I("burger", "\ud83c\udf54");
			final J3.g_2 pairFries = A2.l_2.I("fries", "\ud83c\udf5f");
			final J3.g_2 pairPizza = A2.l_2.I("pizza", "\ud83c\udf55");
			final J3.g_2 pairHotdog = A2.l_2.I("hot dog", "\ud83c\udf2d");
			// hot dog stripped of its space equals this name, and both use the same string. The
			// repeated key stores the same entry, so the order of the puts does not matter.
			final J3.g_2 pairHotdog2 = A2.l_2.I("hotdog", "\ud83c\udf2d");
			final J3.g_2 pairSandwich = A2.l_2.I("sandwich", "\ud83e\udd6a");
			final J3.g_2 pairTaco = A2.l_2.I("taco", "\ud83c\udf2e");
			final J3.g_2 pairBurrito = A2.l_2.I("burrito", "\ud83c\udf2f");
			final J3.g_2 pairTamale = A2.l_2.I("tamale", "\ud83e\uded4");
			final J3.g_2 pairStuffedflatbread = A2.l_2.I("stuffed flatbread", "\ud83e\udd59");
			final J3.g_2 pairFalafel = A2.l_2.I("falafel", "\ud83e\uddc6");
			final J3.g_2 pairEgg = A2.l_2.I("egg", "\ud83e\udd5a");
			final J3.g_2 pairCooking = A2.l_2.I("cooking", "\ud83c\udf73");
			// fried egg and cooking share one string.
			final J3.g_2 pairFriedegg = A2.l_2.I("fried egg", "\ud83c\udf73");
			final J3.g_2 pairShallowpan = A2.l_2.I("shallow pan", "\ud83e\udd58");
			final J3.g_2 pairStew = A2.l_2.I("stew", "\ud83c\udf72");
			final J3.g_2 pairFondue = A2.l_2.I("fondue", "\ud83e\uded5");
			final J3.g_2 pairBowlwithspoon = A2.l_2.I("bowl with spoon", "\ud83e\udd63");
			final J3.g_2 pairSalad = A2.l_2.I("salad", "\ud83e\udd57");
			final J3.g_2 pairPopcorn = A2.l_2.I("popcorn", "\ud83c\udf7f");
			final J3.g_2 pairButter = A2.l_2.I("butter", "\ud83e\uddc8");
			final J3.g_2 pairSalt = A2.l_2.I("salt", "\ud83e\uddc2");
			final J3.g_2 pairCannedfood = A2.l_2.I("canned food", "\ud83e\udd6b");
			final J3.g_2 pairBento = A2.l_2.I("bento", "\ud83c\udf71");
			final J3.g_2 pairRicecracker = A2.l_2.I("rice cracker", "\ud83c\udf58");
			final J3.g_2 pairRiceball = A2.l_2.I("rice ball", "\ud83c\udf59");
			final J3.g_2 pairRice = A2.l_2.I("rice", "\ud83c\udf5a");
			final J3.g_2 pairCurry = A2.l_2.I("curry", "\ud83c\udf5b");
			final J3.g_2 pairRamen = A2.l_2.I("ramen", "\ud83c\udf5c");
			final J3.g_2 pairSpaghetti = A2.l_2.I("spaghetti", "\ud83c\udf5d");
			final J3.g_2 pairSweetpotato = A2.l_2.I("sweet potato", "\ud83c\udf60");
			final J3.g_2 pairOden = A2.l_2.I("oden", "\ud83c\udf62");
			final J3.g_2 pairSushi = A2.l_2.I("sushi", "\ud83c\udf63");
			final J3.g_2 pairFriedshrimp = A2.l_2.I("fried shrimp", "\ud83c\udf64");
			final J3.g_2 pairFishcake = A2.l_2.I("fish cake", "\ud83c\udf65");
			final J3.g_2 pairMooncake = A2.l_2.I("moon cake", "\ud83e\udd6e");
			final J3.g_2 pairDango = A2.l_2.I("dango", "\ud83c\udf61");
			final J3.g_2 pairDumpling = A2.l_2.I("dumpling", "\ud83e\udd5f");
			final J3.g_2 pairFortunecookie = A2.l_2.I("fortune cookie", "\ud83e\udd60");
			final J3.g_2 pairTakeoutbox = A2.l_2.I("takeout box", "\ud83e\udd61");
			// The space-free form of this name is icecream. That is also a separate name two lines
			// below with a different string, and both puts write to that one byAlias key. icecream
			// therefore resolves to whichever entry the loop stores last, while ice cream and
			// ice_cream always reach this entry.
			final J3.g_2 pairIcecream = A2.l_2.I("ice cream", "\ud83c\udf68");
			final J3.g_2 pairShavedice = A2.l_2.I("shaved ice", "\ud83c\udf67");
			final J3.g_2 pairIcecream2 = A2.l_2.I("icecream", "\ud83c\udf66");
			final J3.g_2 pairDoughnut = A2.l_2.I("doughnut", "\ud83c\udf69");
			// donut and doughnut share a string.
			final J3.g_2 pairDonut = A2.l_2.I("donut", "\ud83c\udf69");
			final J3.g_2 pairCookie = A2.l_2.I("cookie", "\ud83c\udf6a");
			final J3.g_2 pairBirthday = A2.l_2.I("birthday", "\ud83c\udf82");
			final J3.g_2 pairBirthdaycake = A2.l_2.I("birthday cake", "\ud83c\udf82");
			// birthday, birthday cake and cake use one string. shortcake and cupcake below use
			// different ones.
			final J3.g_2 pairCake = A2.l_2.I("cake", "\ud83c\udf82");
			final J3.g_2 pairShortcake = A2.l_2.I("shortcake", "\ud83c\udf70");
			final J3.g_2 pairCupcake = A2.l_2.I("cupcake", "\ud83e\uddc1");
			final J3.g_2 pairPie = A2.l_2.I("pie", "\ud83e\udd67");
			final J3.g_2 pairChocolate = A2.l_2.I("chocolate", "\ud83c\udf6b");
			final J3.g_2 pairCandy = A2.l_2.I("candy", "\ud83c\udf6c");
			final J3.g_2 pairLollipop = A2.l_2.I("lollipop", "\ud83c\udf6d");
			final J3.g_2 pairCustard = A2.l_2.I("custard", "\ud83c\udf6e");
			final J3.g_2 pairHoneypot = A2.l_2.I("honey pot", "\ud83c\udf6f");
			final J3.g_2 pairBabybottle = A2.l_2.I("baby bottle", "\ud83c\udf7c");
			final J3.g_2 pairMilk = A2.l_2.I("milk", "\ud83e\udd5b");
			final J3.g_2 pairCoffee = A2.l_2.I("coffee", "\u2615");
			final J3.g_2 pairTea = A2.l_2.I("tea", "\ud83c\udf75");
			// teacup has the same string as tea.
			final J3.g_2 pairTeacup = A2.l_2.I("teacup", "\ud83c\udf75");
			final J3.g_2 pairSake = A2.l_2.I("sake", "\ud83c\udf76");
			final J3.g_2 pairChampagne = A2.l_2.I("champagne", "\ud83c\udf7e");
			final J3.g_2 pairWine = A2.l_2.I("wine", "\ud83c\udf77");
			// wine glass shares a string with wine, and its compact form is wineglass.
			final J3.g_2 pairWineglass = A2.l_2.I("wine glass", "\ud83c\udf77");
			final J3.g_2 pairCocktail = A2.l_2.I("cocktail", "\ud83c\udf78");
			final J3.g_2 pairTropicaldrink = A2.l_2.I("tropical drink", "\ud83c\udf79");
			final J3.g_2 pairBeer = A2.l_2.I("beer", "\ud83c\udf7a");
			final J3.g_2 pairBeers = A2.l_2.I("beers", "\ud83c\udf7b");
			final J3.g_2 pairClinkingglasses = A2.l_2.I("clinking glasses", "\ud83e\udd42");
			final J3.g_2 pairTumbler = A2.l_2.I("tumbler", "\ud83e\udd43");
			// whiskey and tumbler share a string.
			final J3.g_2 pairWhiskey = A2.l_2.I("whiskey", "\ud83e\udd43");
			final J3.g_2 pairCupwithstraw = A2.l_2.I("cup with straw", "\ud83e\udd64");
			final J3.g_2 pairBubbletea = A2.l_2.I("bubble tea", "\ud83e\uddcb");
			final J3.g_2 pairBeveragebox = A2.l_2.I("beverage box", "\ud83e\uddc3");
			final J3.g_2 pairMate = A2.l_2.I("mate", "\ud83e\uddc9");
			final J3.g_2 pairIce = A2.l_2.I("ice", "\ud83e\uddca");
			final J3.g_2 pairChopsticks = A2.l_2.I("chopsticks", "\ud83e\udd62");
			// This string is two escape units long. The lookup needs a resource line with both
			// units, not just the first.
			final J3.g_2 pairKnifeforkplate = A2.l_2.I("knife fork plate", "\ud83c\udf7d\ufe0f");
			final J3.g_2 pairForkknife = A2.l_2.I("fork knife", "\ud83c\udf74");
			// fork and knife and fork knife use the same string. Their compact forms, forkandknife
			// and forkknife, differ, so each adds its own keys.
			final J3.g_2 pairForkandknife = A2.l_2.I("fork and knife", "\ud83c\udf74");
			final J3.g_2 pairSpoon = A2.l_2.I("spoon", "\ud83e\udd44");
			final J3.g_2 pairKitchenknife = A2.l_2.I("kitchen knife", "\ud83d\udd2a");
			final J3.g_2 pairAmphora = A2.l_2.I("amphora", "\ud83c\udffa");
			final J3.g_2 pairEarthglobe = A2.l_2.I("earth globe", "\ud83c\udf0d");
			final J3.g_2 pairGlobe = A2.l_2.I("globe", "\ud83c\udf0e");
			final J3.g_2 pairWorld = A2.l_2.I("world", "\ud83c\udf0f");
			final J3.g_2 pairMap = A2.l_2.I("map", "\ud83d\uddfa\ufe0f");
			final J3.g_2 pairCompass = A2.l_2.I("compass", "\ud83e\udded");
			final J3.g_2 pairMountain = A2.l_2.I("mountain", "\u26f0\ufe0f");
			final J3.g_2 pairSnowcappedmountain = A2.l_2.I("snow capped mountain", "\ud83c\udfd4\ufe0f");
			final J3.g_2 pairVolcano = A2.l_2.I("volcano", "\ud83c\udf0b");
			final J3.g_2 pairMountfuji = A2.l_2.I("mount fuji", "\ud83d\uddfb");
			final J3.g_2 pairCamping = A2.l_2.I("camping", "\ud83c\udfd5\ufe0f");
			final J3.g_2 pairBeach = A2.l_2.I("beach", "\ud83c\udfd6\ufe0f");
			final J3.g_2 pairDesert = A2.l_2.I("desert", "\ud83c\udfdc\ufe0f");
			final J3.g_2 pairIsland = A2.l_2.I("island", "\ud83c\udfdd\ufe0f");
			final J3.g_2 pairStadium = A2.l_2.I("stadium", "\ud83c\udfdf\ufe0f");
			final J3.g_2 pairBuilding = A2.l_2.I("building", "\ud83c\udfdb\ufe0f");
			final J3.g_2 pairHouse = A2.l_2.I("house", "\ud83c\udfe0");
			// home and house share a string. house building below uses a different one.
			final J3.g_2 pairHome = A2.l_2.I("home", "\ud83c\udfe0");
			final J3.g_2 pairHousebuilding = A2.l_2.I("house building", "\ud83c\udfe1");
			final J3.g_2 pairOffice = A2.l_2.I("office", "\ud83c\udfe2");
			final J3.g_2 pairPostoffice = A2.l_2.I("post office", "\ud83c\udfe3");
			final J3.g_2 pairHospital = A2.l_2.I("hospital", "\ud83c\udfe5");
			final J3.g_2 pairBank = A2.l_2.I("bank", "\ud83c\udfe6");
			final J3.g_2 pairHotel = A2.l_2.I("hotel", "\ud83c\udfe8");
			final J3.g_2 pairLovehotel = A2.l_2.I("love hotel", "\ud83c\udfe9");
			final J3.g_2 pairConveniencestore = A2.l_2.I("convenience store", "\ud83c\udfea");
			final J3.g_2 pairSchool = A2.l_2.I("school", "\ud83c\udfeb");
			final J3.g_2 pairDepartmentstore = A2.l_2.I("department store", "\ud83c\udfec");
			final J3.g_2 pairFactory = A2.l_2.I("factory", "\ud83c\udfed");
			final J3.g_2 pairCastle = A2.l_2.I("castle", "\ud83c\udff0");
			// european castle and castle share a string. japanese castle uses a different one.
			final J3.g_2 pairEuropeancastle = A2.l_2.I("european castle", "\ud83c\udff0");
			final J3.g_2 pairJapanesecastle = A2.l_2.I("japanese castle", "\ud83c\udfef");
			final J3.g_2 pairWedding = A2.l_2.I("wedding", "\ud83d\udc92");
			final J3.g_2 pairTokyotower = A2.l_2.I("tokyo tower", "\ud83d\uddfc");
			final J3.g_2 pairStatueofliberty = A2.l_2.I("statue of liberty", "\ud83d\uddfd");
			final J3.g_2 pairChurch = A2.l_2.I("church", "\u26ea");
			final J3.g_2 pairMosque = A2.l_2.I("mosque", "\ud83d\udd4c");
			final J3.g_2 pairHindutemple = A2.l_2.I("hindu temple", "\ud83d\uded5");
			final J3.g_2 pairSynagogue = A2.l_2.I("synagogue", "\ud83d\udd4d");
			final J3.g_2 pairKaaba = A2.l_2.I("kaaba", "\ud83d\udd4b");
			final J3.g_2 pairFountain = A2.l_2.I("fountain", "\u26f2");
			final J3.g_2 pairTent = A2.l_2.I("tent", "\u26fa");
			final J3.g_2 pairFoggy = A2.l_2.I("foggy", "\ud83c\udf01");
			final J3.g_2 pairNight = A2.l_2.I("night", "\ud83c\udf03");
			final J3.g_2 pairCitysunset = A2.l_2.I("city sunset", "\ud83c\udf07");
			final J3.g_2 pairCitysunrise = A2.l_2.I("city sunrise", "\ud83c\udf06");
			final J3.g_2 pairBridge = A2.l_2.I("bridge", "\ud83c\udf09");
			final J3.g_2 pairFerriswheel = A2.l_2.I("ferris wheel", "\ud83c\udfa1");
			final J3.g_2 pairRollercoaster = A2.l_2.I("roller coaster", "\ud83c\udfa2");
			final J3.g_2 pairCarousel = A2.l_2.I("carousel", "\ud83c\udfa0");
			final J3.g_2 pairBarber = A2.l_2.I("barber", "\ud83d\udc88");
			final J3.g_2 pairCircus = A2.l_2.I("circus", "\ud83c\udfaa");
			final J3.g_2 pairLocomotive = A2.l_2.I("locomotive", "\ud83d\ude82");
			final J3.g_2 pairTrain = A2.l_2.I("train", "\ud83d\ude86");
			final J3.g_2 pairRailwaycar = A2.l_2.I("railway car", "\ud83d\ude83");
			final J3.g_2 pairHighspeedtrain = A2.l_2.I("high speed train", "\ud83d\ude84");
			final J3.g_2 pairBullettrain = A2.l_2.I("bullet train", "\ud83d\ude85");
			// train2 has exactly the same string as train, not the string of locomotive or railway
			// car. Both names resolve to one entry.
			final J3.g_2 pairTrain2 = A2.l_2.I("train2", "\ud83d\ude86");
			final J3.g_2 pairMetro = A2.l_2.I("metro", "\ud83d\ude87");
			final J3.g_2 pairLightrail = A2.l_2.I("light rail", "\ud83d\ude88");
			final J3.g_2 pairStation = A2.l_2.I("station", "\ud83d\ude89");
			final J3.g_2 pairTram = A2.l_2.I("tram", "\ud83d\ude8a");
			final J3.g_2 pairMonorail = A2.l_2.I("monorail", "\ud83d\ude9d");
			final J3.g_2 pairMountainrailway = A2.l_2.I("mountain railway", "\ud83d\ude9e");
			final J3.g_2 pairTramcar = A2.l_2.I("tram car", "\ud83d\ude8b");
			final J3.g_2 pairBus = A2.l_2.I("bus", "\ud83d\ude8c");
			final J3.g_2 pairOncomingbus = A2.l_2.I("oncoming bus", "\ud83d\ude8d");
			final J3.g_2 pairTrolleybus = A2.l_2.I("trolleybus", "\ud83d\ude8e");
			final J3.g_2 pairMinibus = A2.l_2.I("minibus", "\ud83d\ude90");
			final J3.g_2 pairAmbulance = A2.l_2.I("ambulance", "\ud83d\ude91");
			final J3.g_2 pairFireengine = A2.l_2.I("fire engine", "\ud83d\ude92");
			final J3.g_2 pairPolicecar = A2.l_2.I("police car", "\ud83d\ude93");
			final J3.g_2 pairOncomingpolicecar = A2.l_2.I("oncoming police car", "\ud83d\ude94");
			final J3.g_2 pairTaxi = A2.l_2.I("taxi", "\ud83d\ude95");
			final J3.g_2 pairOncomingtaxi = A2.l_2.I("oncoming taxi", "\ud83d\ude96");
			final J3.g_2 pairCar = A2.l_2.I("car", "\ud83d\ude97");
			// automobile and car share a string. oncoming automobile uses a different one.
			final J3.g_2 pairAutomobile = A2.l_2.I("automobile", "\ud83d\ude97");
			final J3.g_2 pairOncomingautomobile = A2.l_2.I("oncoming automobile", "\ud83d\ude98");
			final J3.g_2 pairSuv = A2.l_2.I("suv", "\ud83d\ude99");
			final J3.g_2 pairPickup = A2.l_2.I("pickup", "\ud83d\udefb");
			final J3.g_2 pairTruck = A2.l_2.I("truck", "\ud83d\ude9a");
			final J3.g_2 pairLorry = A2.l_2.I("lorry", "\ud83d\ude9b");
			final J3.g_2 pairTractor = A2.l_2.I("tractor", "\ud83d\ude9c");
			final J3.g_2 pairRacingcar = A2.l_2.I("racing car", "\ud83c\udfce\ufe0f");
			final J3.g_2 pairMotorcycle = A2.l_2.I("motorcycle", "\ud83c\udfcd\ufe0f");
			final J3.g_2 pairScooter = A2.l_2.I("scooter", "\ud83d\udef5");
			final J3.g_2 pairManualwheelchair = A2.l_2.I("manual wheelchair", "\ud83e\uddbd");
			final J3.g_2 pairMotorizedwheelchair = A2.l_2.I("motorized wheelchair", "\ud83e\uddbc");
			final J3.g_2 pairAutorickshaw = A2.l_2.I("auto rickshaw", "\ud83d\udefa");
			final J3.g_2 pairBike = A2.l_2.I("bike", "\ud83d\udeb2");
			// bicycle and bike share a string.
			final J3.g_2 pairBicycle = A2.l_2.I("bicycle", "\ud83d\udeb2");
			final J3.g_2 pairKickscooter = A2.l_2.I("kick scooter", "\ud83d\udef4");
			final J3.g_2 pairSkateboard = A2.l_2.I("skateboard", "\ud83d\udef9");
			final J3.g_2 pairRollerskate = A2.l_2.I("roller skate", "\ud83d\udefc");
			final J3.g_2 pairBusstop = A2.l_2.I("bus stop", "\ud83d\ude8f");
			final J3.g_2 pairFuel = A2.l_2.I("fuel", "\u26fd");
			// gas and fuel share a string.
			final J3.g_2 pairGas = A2.l_2.I("gas", "\u26fd");
			final J3.g_2 pairAnchor = A2.l_2.I("anchor", "\u2693");
			final J3.g_2 pairBoat = A2.l_2.I("boat", "\u26f5");
			final J3.g_2 pairSailboat = A2.l_2.I("sailboat", "\u26f5");
			final J3.g_2 pairCanoe = A2.l_2.I("canoe", "\ud83d\udef6");
			final J3.g_2 pairSpeedboat = A2.l_2.I("speedboat", "\ud83d\udea4");
			final J3.g_2 pairPassengership = A2.l_2.I("passenger ship", "\ud83d\udef3\ufe0f");
			final J3.g_2 pairFerry = A2.l_2.I("ferry", "\u26f4\ufe0f");
			final J3.g_2 pairShip = A2.l_2.I("ship", "\ud83d\udea2");
			final J3.g_2 pairAirplane = A2.l_2.I("airplane", "\u2708\ufe0f");
			// plane and airplane share a string. small airplane uses a different one.
			final J3.g_2 pairPlane = A2.l_2.I("plane", "\u2708\ufe0f");
			final J3.g_2 pairSmallairplane = A2.l_2.I("small airplane", "\ud83d\udee9\ufe0f");
			final J3.g_2 pairDepartures = A2.l_2.I("departures", "\ud83d\udeeb");
			final J3.g_2 pairArrivals = A2.l_2.I("arrivals", "\ud83d\udeec");
			final J3.g_2 pairParachute = A2.l_2.I("parachute", "\ud83e\ude82");
			final J3.g_2 pairHelicopter = A2.l_2.I("helicopter", "\ud83d\ude81");
			final J3.g_2 pairSuspensionrailway = A2.l_2.I("suspension railway", "\ud83d\ude9f");
			final J3.g_2 pairMountaincableway = A2.l_2.I("mountain cableway", "\ud83d\udea0");
			final J3.g_2 pairAerialtramway = A2.l_2.I("aerial tramway", "\ud83d\udea1");
			final J3.g_2 pairSatellite = A2.l_2.I("satellite", "\ud83d\udef0\ufe0f");
			final J3.g_2 pairRocket = A2.l_2.I("rocket", "\ud83d\ude80");
			final J3.g_2 pairFlyingsaucer = A2.l_2.I("flying saucer", "\ud83d\udef8");
			// ufo and flying saucer share a string.
			final J3.g_2 pairUfo = A2.l_2.I("ufo", "\ud83d\udef8");
			final J3.g_2 pairClock = A2.l_2.I("clock", "\ud83d\udd50");
			final J3.g_2 pairAlarmclock = A2.l_2.I("alarm clock", "\u23f0");
			final J3.g_2 pairStopwatch = A2.l_2.I("stopwatch", "\u23f1\ufe0f");
			final J3.g_2 pairTimer = A2.l_2.I("timer", "\u23f2\ufe0f");
			final J3.g_2 pairHourglass = A2.l_2.I("hourglass", "\u231b");
			final J3.g_2 pairWatch = A2.l_2.I("watch", "\u231a");
			final J3.g_2 pairSun = A2.l_2.I("sun", "\u2600\ufe0f");
			final J3.g_2 pairSunny = A2.l_2.I("sunny", "\ud83c\udf1e");
			final J3.g_2 pairMoon = A2.l_2.I("moon", "\ud83c\udf19");
			final J3.g_2 pairStar = A2.l_2.I("star", "\u2b50");
			final J3.g_2 pairStars = A2.l_2.I("stars", "\ud83c\udf1f");
			final J3.g_2 pairCloud = A2.l_2.I("cloud", "\u2601\ufe0f");
			final J3.g_2 pairPartlysunny = A2.l_2.I("partly sunny", "\u26c5");
			final J3.g_2 pairThunder = A2.l_2.I("thunder", "\u26c8\ufe0f");
			final J3.g_2 pairRain = A2.l_2.I("rain", "\ud83c\udf27\ufe0f");
			final J3.g_2 pairUmbrella = A2.l_2.I("umbrella", "\u2602\ufe0f");
			final J3.g_2 pairUmbrellawithrain = A2.l_2.I("umbrella with rain", "\u2614");
			final J3.g_2 pairSnowflake = A2.l_2.I("snowflake", "\u2744\ufe0f");
			// snow uses the same string as snowflake. snowman uses a different one.
			final J3.g_2 pairSnow = A2.l_2.I("snow", "\u2744\ufe0f");
			final J3.g_2 pairSnowman = A2.l_2.I("snowman", "\u26c4");
			final J3.g_2 pairWind = A2.l_2.I("wind", "\ud83d\udca8");
			final J3.g_2 pairCyclone = A2.l_2.I("cyclone", "\ud83c\udf00");
			final J3.g_2 pairRainbow = A2.l_2.I("rainbow", "\ud83c\udf08");
			final J3.g_2 pairLightning = A2.l_2.I("lightning", "\u26a1");
			// zap and lightning share a string.
			final J3.g_2 pairZap = A2.l_2.I("zap", "\u26a1");
			final J3.g_2 pairFire = A2.l_2.I("fire", "\ud83d\udd25");
			// flame and fire share a string.
			final J3.g_2 pairFlame = A2.l_2.I("flame", "\ud83d\udd25");
			final J3.g_2 pairDroplet = A2.l_2.I("droplet", "\ud83d\udca7");
			// water uses the same string as droplet, not the string used for ocean and water wave.
			final J3.g_2 pairWater = A2.l_2.I("water", "\ud83d\udca7");
			final J3.g_2 pairOcean = A2.l_2.I("ocean", "\ud83c\udf0a");
			// water wave and ocean share a string. water, two lines above, does not.
			final J3.g_2 pairWaterwave = A2.l_2.I("water wave", "\ud83c\udf0a");
			final J3.g_2 pairSoccer = A2.l_2.I("soccer", "\u26bd");
			final J3.g_2 pairBaseball = A2.l_2.I("baseball", "\u26be");
			final J3.g_2 pairBasketball = A2.l_2.I("basketball", "\ud83c\udfc0");
			final J3.g_2 pairVolleyball = A2.l_2.I("volleyball", "\ud83c\udfd0");
			final J3.g_2 pairFootball = A2.l_2.I("football", "\ud83c\udfc8");
			final J3.g_2 pairRugby = A2.l_2.I("rugby", "\ud83c\udfc9");
			final J3.g_2 pairTennis = A2.l_2.I("tennis", "\ud83c\udfbe");
			final J3.g_2 pairFlyingdisc = A2.l_2.I("flying disc", "\ud83e\udd4f");
			final J3.g_2 pairBowling = A2.l_2.I("bowling", "\ud83c\udfb3");
			final J3.g_2 pairCricketgame = A2.l_2.I("cricket game", "\ud83c\udfcf");
			final J3.g_2 pairFieldhockey = A2.l_2.I("field hockey", "\ud83c\udfd1");
			final J3.g_2 pairIcehockey = A2.l_2.I("ice hockey", "\ud83c\udfd2");
			final J3.g_2 pairLacrosse = A2.l_2.I("lacrosse", "\ud83e\udd4d");
			final J3.g_2 pairPingpong = A2.l_2.I("ping pong", "\ud83c\udfd3");
			final J3.g_2 pairBadminton = A2.l_2.I("badminton", "\ud83c\udff8");
			final J3.g_2 pairBoxingglove = A2.l_2.I("boxing glove", "\ud83e\udd4a");
			final J3.g_2 pairMartialarts = A2.l_2.I("martial arts", "\ud83e\udd4b");
			final J3.g_2 pairGoal = A2.l_2.I("goal", "\ud83e\udd45");
			final J3.g_2 pairGolf = A2.l_2.I("golf", "\u26f3");
			final J3.g_2 pairIceskate = A2.l_2.I("ice skate", "\u26f8\ufe0f");
			final J3.g_2 pairFishing = A2.l_2.I("fishing", "\ud83c\udfa3");
			final J3.g_2 pairDiving = A2.l_2.I("diving", "\ud83e\udd3f");
			final J3.g_2 pairRunningshirt = A2.l_2.I("running shirt", "\ud83c\udfbd");
			final J3.g_2 pairSki = A2.l_2.I("ski", "\ud83c\udfbf");
			final J3.g_2 pairSled = A2.l_2.I("sled", "\ud83d\udef7");
			final J3.g_2 pairCurling = A2.l_2.I("curling", "\ud83e\udd4c");
			final J3.g_2 pairDart = A2.l_2.I("dart", "\ud83c\udfaf");
			// dart and target share a string.
			final J3.g_2 pairTarget = A2.l_2.I("target", "\ud83c\udfaf");
			final J3.g_2 pairYoyo = A2.l_2.I("yo yo", "\ud83e\ude80");
			final J3.g_2 pairKite = A2.l_2.I("kite", "\ud83e\ude81");
			final J3.g_2 pairPool = A2.l_2.I("pool", "\ud83c\udfb1");
			// A name that starts with a digit is stored as it is; replace changes nothing here.
			final J3.g_2 pairK8ball = A2.l_2.I("8ball", "\ud83c\udfb1");
			final J3.g_2 pairVideogame = A2.l_2.I("video game", "\ud83c\udfae");
			// controller and video game share a string.
			final J3.g_2 pairController = A2.l_2.I("controller", "\ud83c\udfae");
			final J3.g_2 pairJoystick = A2.l_2.I("joystick", "\ud83d\udd79\ufe0f");
			final J3.g_2 pairSlotmachine = A2.l_2.I("slot machine", "\ud83c\udfb0");
			final J3.g_2 pairGamedie = A2.l_2.I("game die", "\ud83c\udfb2");
			// dice and game die share a string.
			final J3.g_2 pairDice = A2.l_2.I("dice", "\ud83c\udfb2");
			final J3.g_2 pairChess = A2.l_2.I("chess", "\u265f\ufe0f");
			final J3.g_2 pairPuzzle = A2.l_2.I("puzzle", "\ud83e\udde9");
			final J3.g_2 pairTeddybear = A2.l_2.I("teddy bear", "\ud83e\uddf8");
			final J3.g_2 pairPinata = A2.l_2.I("pinata", "\ud83e\ude85");
			final J3.g_2 pairNestingdolls = A2.l_2.I("nesting dolls", "\ud83e\ude86");
			final J3.g_2 pairArt = A2.l_2.I("art", "\ud83c\udfa8");
			final J3.g_2 pairPalette = A2.l_2.I("palette", "\ud83c\udfa8");
			final J3.g_2 pairPerformingarts = A2.l_2.I("performing arts", "\ud83c\udfad");
			// theater and performing arts share a string.
			final J3.g_2 pairTheater = A2.l_2.I("theater", "\ud83c\udfad");
			final J3.g_2 pairTicket = A2.l_2.I("ticket", "\ud83c\udfab");
			final J3.g_2 pairTickets = A2.l_2.I("tickets", "\ud83c\udf9f\ufe0f");
			final J3.g_2 pairFilmframes = A2.l_2.I("film frames", "\ud83c\udf9e\ufe0f");
			final J3.g_2 pairMoviecamera = A2.l_2.I("movie camera", "\ud83c\udfa5");
			final J3.g_2 pairClapperboard = A2.l_2.I("clapper board", "\ud83c\udfac");
			final J3.g_2 pairMicrophone = A2.l_2.I("microphone", "\ud83c\udfa4");
			final J3.g_2 pairHeadphones = A2.l_2.I("headphones", "\ud83c\udfa7");
			final J3.g_2 pairRadio = A2.l_2.I("radio", "\ud83d\udcfb");
			final J3.g_2 pairSaxophone = A2.l_2.I("saxophone", "\ud83c\udfb7");
			final J3.g_2 pairAccordion = A2.l_2.I("accordion", "\ud83e\ude97");
			final J3.g_2 pairGuitar = A2.l_2.I("guitar", "\ud83c\udfb8");
			final J3.g_2 pairMusicalkeyboard = A2.l_2.I("musical keyboard", "\ud83c\udfb9");
			// piano and musical keyboard share a string.
			final J3.g_2 pairPiano = A2.l_2.I("piano", "\ud83c\udfb9");
			final J3.g_2 pairTrumpet = A2.l_2.I("trumpet", "\ud83c\udfba");
			final J3.g_2 pairViolin = A2.l_2.I("violin", "\ud83c\udfbb");
			final J3.g_2 pairBanjo = A2.l_2.I("banjo", "\ud83e\ude95");
			final J3.g_2 pairDrum = A2.l_2.I("drum", "\ud83e\udd41");
			final J3.g_2 pairLongdrum = A2.l_2.I("long drum", "\ud83e\ude98");
			final J3.g_2 pairParty = A2.l_2.I("party", "\ud83c\udf89");
			// tada and party share a string.
			final J3.g_2 pairTada = A2.l_2.I("tada", "\ud83c\udf89");
			final J3.g_2 pairConfettiball = A2.l_2.I("confetti ball", "\ud83c\udf8a");
			final J3.g_2 pairConfetti = A2.l_2.I("confetti", "\ud83c\udf8a");
			final J3.g_2 pairBalloon = A2.l_2.I("balloon", "\ud83c\udf88");
			final J3.g_2 pairRibbon = A2.l_2.I("ribbon", "\ud83c\udf80");
			final J3.g_2 pairGift = A2.l_2.I("gift", "\ud83c\udf81");
			// present and gift share a string.
			final J3.g_2 pairPresent = A2.l_2.I("present", "\ud83c\udf81");
			final J3.g_2 pairChristmas = A2.l_2.I("christmas", "\ud83c\udf84");
			// christmas and christmas tree share a string.
			final J3.g_2 pairChristmastree = A2.l_2.I("christmas tree", "\ud83c\udf84");
			final J3.g_2 pairSparkler = A2.l_2.I("sparkler", "\ud83c\udf87");
			final J3.g_2 pairFireworks = A2.l_2.I("fireworks", "\ud83c\udf86");
			final J3.g_2 pairFirecracker = A2.l_2.I("firecracker", "\ud83e\udde8");
			final J3.g_2 pairSparkles = A2.l_2.I("sparkles", "\u2728");
			final J3.g_2 pairTrophy = A2.l_2.I("trophy", "\ud83c\udfc6");
			final J3.g_2 pairMedal = A2.l_2.I("medal", "\ud83c\udfc5");
			// sports medal and medal share a string.
			final J3.g_2 pairSportsmedal = A2.l_2.I("sports medal", "\ud83c\udfc5");
			final J3.g_2 pairGoldmedal = A2.l_2.I("gold medal", "\ud83e\udd47");
			// Each medal colour is paired with a place name that uses the same string: gold with
			// first place, silver with second place, bronze with third place.
			final J3.g_2 pairFirstplace = A2.l_2.I("first place", "\ud83e\udd47");
			final J3.g_2 pairSilvermedal = A2.l_2.I("silver medal", "\ud83e\udd48");
			final J3.g_2 pairSecondplace = A2.l_2.I("second place", "\ud83e\udd48");
			final J3.g_2 pairBronzemedal = A2.l_2.I("bronze medal", "\ud83e\udd49");
			final J3.g_2 pairThirdplace = A2.l_2.I("third place", "\ud83e\udd49");
			final J3.g_2 pairMilitarymedal = A2.l_2.I("military medal", "\ud83c\udf96\ufe0f");
			final J3.g_2 pairCrown = A2.l_2.I("crown", "\ud83d\udc51");
			final J3.g_2 pairReminderribbon = A2.l_2.I("reminder ribbon", "\ud83c\udf97\ufe0f");
			final J3.g_2 pairRunningshoe = A2.l_2.I("running shoe", "\ud83d\udc5f");
			final J3.g_2 pairShoe = A2.l_2.I("shoe", "\ud83d\udc5e");
			final J3.g_2 pairHighheel = A2.l_2.I("high heel", "\ud83d\udc60");
			final J3.g_2 pairSandal = A2.l_2.I("sandal", "\ud83d\udc61");
			final J3.g_2 pairBalletshoes = A2.l_2.I("ballet shoes", "\ud83e\ude70");
			final J3.g_2 pairBoot = A2.l_2.I("boot", "\ud83d\udc62");
			final J3.g_2 pairWomanshat = A2.l_2.I("womans hat", "\ud83d\udc52");
			final J3.g_2 pairTophat = A2.l_2.I("top hat", "\ud83c\udfa9");
			final J3.g_2 pairGraduationcap = A2.l_2.I("graduation cap", "\ud83c\udf93");
			final J3.g_2 pairBilledcap = A2.l_2.I("billed cap", "\ud83e\udde2");
			final J3.g_2 pairHelmet = A2.l_2.I("helmet", "\u26d1\ufe0f");
			final J3.g_2 pairLipstick = A2.l_2.I("lipstick", "\ud83d\udc84");
			final J3.g_2 pairRing = A2.l_2.I("ring", "\ud83d\udc8d");
			final J3.g_2 pairGem = A2.l_2.I("gem", "\ud83d\udc8e");
			final J3.g_2 pairGlasses = A2.l_2.I("glasses", "\ud83d\udc53");
			final J3.g_2 pairDarksunglasses = A2.l_2.I("dark sunglasses", "\ud83d\udd76\ufe0f");
			final J3.g_2 pairGoggles = A2.l_2.I("goggles", "\ud83e\udd7d");
			final J3.g_2 pairLabcoat = A2.l_2.I("lab coat", "\ud83e\udd7c");
			final J3.g_2 pairSafetyvest = A2.l_2.I("safety vest", "\ud83e\uddba");
			final J3.g_2 pairNecktie = A2.l_2.I("necktie", "\ud83d\udc54");
			final J3.g_2 pairShirt = A2.l_2.I("shirt", "\ud83d\udc55");
			final J3.g_2 pairJeans = A2.l_2.I("jeans", "\ud83d\udc56");
			final J3.g_2 pairScarf = A2.l_2.I("scarf", "\ud83e\udde3");
			final J3.g_2 pairGloves = A2.l_2.I("gloves", "\ud83e\udde4");
			final J3.g_2 pairCoat = A2.l_2.I("coat", "\ud83e\udde5");
			final J3.g_2 pairSocks = A2.l_2.I("socks", "\ud83e\udde6");
			final J3.g_2 pairDress = A2.l_2.I("dress", "\ud83d\udc57");
			final J3.g_2 pairKimono = A2.l_2.I("kimono", "\ud83d\udc58");
			final J3.g_2 pairSari = A2.l_2.I("sari", "\ud83e\udd7b");
			final J3.g_2 pairOnepiecesuit = A2.l_2.I("one piece swimsuit", "\ud83e\ude71");
			final J3.g_2 pairBriefs = A2.l_2.I("briefs", "\ud83e\ude72");
			final J3.g_2 pairShorts = A2.l_2.I("shorts", "\ud83e\ude73");
			final J3.g_2 pairBikini = A2.l_2.I("bikini", "\ud83d\udc59");
			final J3.g_2 pairWomansclothes = A2.l_2.I("womans clothes", "\ud83d\udc5a");
			final J3.g_2 pairPurse = A2.l_2.I("purse", "\ud83d\udc5b");
			final J3.g_2 pairHandbag = A2.l_2.I("handbag", "\ud83d\udc5c");
			final J3.g_2 pairPouch = A2.l_2.I("pouch", "\ud83d\udc5d");
			final J3.g_2 pairBriefcase = A2.l_2.I("briefcase", "\ud83d\udcbc");
			final J3.g_2 pairBackpack = A2.l_2.I("backpack", "\ud83c\udf92");
			final J3.g_2 pairThongsandal = A2.l_2.I("thong sandal", "\ud83e\ude74");
			final J3.g_2 pairLuggage = A2.l_2.I("luggage", "\ud83e\uddf3");
			final J3.g_2 pairPhone = A2.l_2.I("phone", "\ud83d\udcf1");
			// mobile phone and phone share a string. calling uses a different one.
			final J3.g_2 pairMobilephone = A2.l_2.I("mobile phone", "\ud83d\udcf1");
			final J3.g_2 pairCalling = A2.l_2.I("calling", "\ud83d\udcf2");
			final J3.g_2 pairTelephone = A2.l_2.I("telephone", "\ud83d\udcde");
			final J3.g_2 pairPager = A2.l_2.I("pager", "\ud83d\udcdf");
			final J3.g_2 pairFax = A2.l_2.I("fax", "\ud83d\udce0");
			final J3.g_2 pairBattery = A2.l_2.I("battery", "\ud83d\udd0b");
			final J3.g_2 pairPlug = A2.l_2.I("plug", "\ud83d\udd0c");
			final J3.g_2 pairComputer = A2.l_2.I("computer", "\ud83d\udcbb");
			// laptop and computer share a string. desktop uses a different one.
			final J3.g_2 pairLaptop = A2.l_2.I("laptop", "\ud83d\udcbb");
			final J3.g_2 pairDesktop = A2.l_2.I("desktop", "\ud83d\udda5\ufe0f");
			final J3.g_2 pairPrinter = A2.l_2.I("printer", "\ud83d\udda8\ufe0f");
			final J3.g_2 pairKeyboard = A2.l_2.I("keyboard", "\u2328\ufe0f");
			final J3.g_2 pairComputermouse = A2.l_2.I("computer mouse", "\ud83d\uddb1\ufe0f");
			final J3.g_2 pairTrackball = A2.l_2.I("trackball", "\ud83d\uddb2\ufe0f");
			final J3.g_2 pairDisk = A2.l_2.I("disk", "\ud83d\udcbd");
			final J3.g_2 pairFloppy = A2.l_2.I("floppy", "\ud83d\udcbe");
			final J3.g_2 pairCd = A2.l_2.I("cd", "\ud83d\udcbf");
			final J3.g_2 pairDvd = A2.l_2.I("dvd", "\ud83d\udcc0");
			final J3.g_2 pairAbacus = A2.l_2.I("abacus", "\ud83e\uddee");
			final J3.g_2 pairCamera = A2.l_2.I("camera", "\ud83d\udcf7");
			final J3.g_2 pairCameraflash = A2.l_2.I("camera flash", "\ud83d\udcf8");
			final J3.g_2 pairVideocamera = A2.l_2.I("video camera", "\ud83d\udcf9");
			// movie uses the same string as movie camera in the music and film names above, so
			// both resolve to one entry.
			final J3.g_2 pairMovie = A2.l_2.I("movie", "\ud83c\udfa5");
			final J3.g_2 pairProjector = A2.l_2.I("projector", "\ud83d\udcfd\ufe0f");
			final J3.g_2 pairTv = A2.l_2.I("tv", "\ud83d\udcfa");
			// television and tv share a string.
			final J3.g_2 pairTelevision = A2.l_2.I("television", "\ud83d\udcfa");
			final J3.g_2 pairVhs = A2.l_2.I("vhs", "\ud83d\udcfc");
			final J3.g_2 pairMagnifyingglass = A2.l_2.I("magnifying glass", "\ud83d\udd0d");
			final J3.g_2 pairMag = A2.l_2.I("mag", "\ud83d\udd0d");
			// magnifying glass, mag and search all share one string.
			final J3.g_2 pairSearch = A2.l_2.I("search", "\ud83d\udd0d");
			final J3.g_2 pairCandle = A2.l_2.I("candle", "\ud83d\udd6f\ufe0f");
			final J3.g_2 pairBulb = A2.l_2.I("bulb", "\ud83d\udca1");
			// lightbulb and bulb share a string.
			final J3.g_2 pairLightbulb = A2.l_2.I("lightbulb", "\ud83d\udca1");
			final J3.g_2 pairFlashlight = A2.l_2.I("flashlight", "\ud83d\udd26");
			final J3.g_2 pairLantern = A2.l_2.I("lantern", "\ud83c\udfee");
			final J3.g_2 pairDiyalamp = A2.l_2.I("diya lamp", "\ud83e\ude94");
			final J3.g_2 pairNotebook = A2.l_2.I("notebook", "\ud83d\udcd3");
			final J3.g_2 pairClosedbook = A2.l_2.I("closed book", "\ud83d\udcd5");
			final J3.g_2 pairOpenbook = A2.l_2.I("open book", "\ud83d\udcd6");
			final J3.g_2 pairBook = A2.l_2.I("book", "\ud83d\udcda");
			// book and books share a string, which differs from notebook, closed book and open
			// book.
			final J3.g_2 pairBooks = A2.l_2.I("books", "\ud83d\udcda");
			final J3.g_2 pairLedger = A2.l_2.I("ledger", "\ud83d\udcd2");
			final J3.g_2 pairPagewithcurl = A2.l_2.I("page with curl", "\ud83d\udcc3");
			final J3.g_2 pairScroll = A2.l_2.I("scroll", "\ud83d\udcdc");
			final J3.g_2 pairPagefacingup = A2.l_2.I("page facing up", "\ud83d\udcc4");
			final J3.g_2 pairNewspaper = A2.l_2.I("newspaper", "\ud83d\udcf0");
			final J3.g_2 pairBookmark = A2.l_2.I("bookmark", "\ud83d\udd16");
			final J3.g_2 pairLabel = A2.l_2.I("label", "\ud83c\udff7\ufe0f");
			final J3.g_2 pairMoneybag = A2.l_2.I("money bag", "\ud83d\udcb0");
			// moneybag and money bag share a string. The space-free form of money bag is also
			// moneybag, so that key is put more than once, always with the same entry.
			final J3.g_2 pairMoneybag2 = A2.l_2.I("moneybag", "\ud83d\udcb0");
			final J3.g_2 pairYen = A2.l_2.I("yen", "\ud83d\udcb4");
			final J3.g_2 pairDollar = A2.l_2.I("dollar", "\ud83d\udcb5");
			// cash and dollar share a string.
			final J3.g_2 pairCash = A2.l_2.I("cash", "\ud83d\udcb5");
			final J3.g_2 pairEuro = A2.l_2.I("euro", "\ud83d\udcb6");
			final J3.g_2 pairPound = A2.l_2.I("pound", "\ud83d\udcb7");
			final J3.g_2 pairMoneywithwings = A2.l_2.I("money with wings", "\ud83d\udcb8");
			final J3.g_2 pairCreditcard = A2.l_2.I("credit card", "\ud83d\udcb3");
			final J3.g_2 pairReceipt = A2.l_2.I("receipt", "\ud83e\uddfe");
			final J3.g_2 pairEnvelope = A2.l_2.I("envelope", "\u2709\ufe0f");
			final J3.g_2 pairEmail = A2.l_2.I("email", "\ud83d\udce7");
			// The hyphen is kept, so e-mail and email are separate keys leading to the same entry.
			final J3.g_2 pairEmail2 = A2.l_2.I("e-mail", "\ud83d\udce7");
			final J3.g_2 pairIncomingenvelope = A2.l_2.I("incoming envelope", "\ud83d\udce8");
			final J3.g_2 pairEnvelopewitharrow = A2.l_2.I("envelope with arrow", "\ud83d\udce9");
			final J3.g_2 pairOutbox = A2.l_2.I("outbox", "\ud83d\udce4");
			final J3.g_2 pairInbox = A2.l_2.I("inbox", "\ud83d\udce5");
			final J3.g_2 pairPackage = A2.l_2.I("package", "\ud83d\udce6");
			final J3.g_2 pairMailbox = A2.l_2.I("mailbox", "\ud83d\udceb");
			final J3.g_2 pairMailboxclosed = A2.l_2.I("mailbox closed", "\ud83d\udcea");
			final J3.g_2 pairMailboxwithmail = A2.l_2.I("mailbox with mail", "\ud83d\udcec");
			final J3.g_2 pairMailboxwithnomail = A2.l_2.I("mailbox with no mail", "\ud83d\udced");
			final J3.g_2 pairPostbox = A2.l_2.I("postbox", "\ud83d\udcee");
			final J3.g_2 pairBallotbox = A2.l_2.I("ballot box", "\ud83d\uddf3\ufe0f");
			final J3.g_2 pairPencil = A2.l_2.I("pencil", "\u270f\ufe0f");
			final J3.g_2 pairPen = A2.l_2.I("pen", "\ud83d\udd8a\ufe0f");
			final J3.g_2 pairFountainpen = A2.l_2.I("fountain pen", "\ud83d\udd8b\ufe0f");
			final J3.g_2 pairPaintbrush = A2.l_2.I("paintbrush", "\ud83d\udd8c\ufe0f");
			final J3.g_2 pairCrayon = A2.l_2.I("crayon", "\ud83d\udd8d\ufe0f");
			final J3.g_2 pairMemo = A2.l_2.I("memo", "\ud83d\udcdd");
			final J3.g_2 pairFilefolder = A2.l_2.I("file folder", "\ud83d\udcc1");
			final J3.g_2 pairOpenfilefolder = A2.l_2.I("open file folder", "\ud83d\udcc2");
			final J3.g_2 pairDividers = A2.l_2.I("dividers", "\ud83d\uddc2\ufe0f");
			final J3.g_2 pairCalendar = A2.l_2.I("calendar", "\ud83d\udcc5");
			// date and calendar share a string. spiral calendar uses a different one.
			final J3.g_2 pairDate = A2.l_2.I("date", "\ud83d\udcc5");
			final J3.g_2 pairSpiralcalendar = A2.l_2.I("spiral calendar", "\ud83d\uddd3\ufe0f");
			final J3.g_2 pairCardindex = A2.l_2.I("card index", "\ud83d\udcc7");
			final J3.g_2 pairChartincreasing = A2.l_2.I("chart increasing", "\ud83d\udcc8");
			final J3.g_2 pairChartdecreasing = A2.l_2.I("chart decreasing", "\ud83d\udcc9");
			final J3.g_2 pairBarchart = A2.l_2.I("bar chart", "\ud83d\udcca");
			final J3.g_2 pairClipboard = A2.l_2.I("clipboard", "\ud83d\udccb");
			final J3.g_2 pairPushpin = A2.l_2.I("pushpin", "\ud83d\udccc");
			// pin and pushpin share a string. round pushpin uses a different one.
			final J3.g_2 pairPin = A2.l_2.I("pin", "\ud83d\udccc");
			final J3.g_2 pairRoundpushpin = A2.l_2.I("round pushpin", "\ud83d\udccd");
			final J3.g_2 pairPaperclip = A2.l_2.I("paperclip", "\ud83d\udcce");
			final J3.g_2 pairLinkedpaperclips = A2.l_2.I("linked paperclips", "\ud83d\udd87\ufe0f");
			final J3.g_2 pairStraightruler = A2.l_2.I("straight ruler", "\ud83d\udccf");
			final J3.g_2 pairTriangularruler = A2.l_2.I("triangular ruler", "\ud83d\udcd0");
			final J3.g_2 pairScissors = A2.l_2.I("scissors", "\u2702\ufe0f");
			final J3.g_2 pairWastebasket = A2.l_2.I("wastebasket", "\ud83d\uddd1\ufe0f");
			final J3.g_2 pairLock = A2.l_2.I("lock", "\ud83d\udd12");
			// locked and lock share a string, as do unlocked and unlock just below.
			final J3.g_2 pairLocked = A2.l_2.I("locked", "\ud83d\udd12");
			final J3.g_2 pairUnlock = A2.l_2.I("unlock", "\ud83d\udd13");
			final J3.g_2 pairUnlocked = A2.l_2.I("unlocked", "\ud83d\udd13");
			final J3.g_2 pairLockwithpen = A2.l_2.I("lock with pen", "\ud83d\udd0f");
			final J3.g_2 pairLockwithkey = A2.l_2.I("lock with key", "\ud83d\udd10");
			final J3.g_2 pairKey = A2.l_2.I("key", "\ud83d\udd11");
			final J3.g_2 pairOldkey = A2.l_2.I("old key", "\ud83d\udddd\ufe0f");
			final J3.g_2 pairHammer = A2.l_2.I("hammer", "\ud83d\udd28");
			final J3.g_2 pairAxe = A2.l_2.I("axe", "\ud83e\ude93");
			final J3.g_2 pairPick = A2.l_2.I("pick", "\u26cf\ufe0f");
			final J3.g_2 pairHammerandpick = A2.l_2.I("hammer and pick", "\u2692\ufe0f");
			final J3.g_2 pairHammerandwrench = A2.l_2.I("hammer and wrench", "\ud83d\udee0\ufe0f");
			final J3.g_2 pairDagger = A2.l_2.I("dagger", "\ud83d\udde1\ufe0f");
			final J3.g_2 pairSword = A2.l_2.I("sword", "\u2694\ufe0f");
			final J3.g_2 pairGun = A2.l_2.I("gun", "\ud83d\udd2b");
			final J3.g_2 pairBoomerang = A2.l_2.I("boomerang", "\ud83e\ude83");
			final J3.g_2 pairBowandarrow = A2.l_2.I("bow and arrow", "\ud83c\udff9");
			final J3.g_2 pairShield = A2.l_2.I("shield", "\ud83d\udee1\ufe0f");
			final J3.g_2 pairCarpentrysaw = A2.l_2.I("carpentry saw", "\ud83e\ude9a");
			final J3.g_2 pairWrench = A2.l_2.I("wrench", "\ud83d\udd27");
			final J3.g_2 pairScrewdriver = A2.l_2.I("screwdriver", "\ud83e\ude9b");
			final J3.g_2 pairNutandbolt = A2.l_2.I("nut and bolt", "\ud83d\udd29");
			final J3.g_2 pairGear = A2.l_2.I("gear", "\u2699\ufe0f");
			final J3.g_2 pairClamp = A2.l_2.I("clamp", "\ud83d\udddc\ufe0f");
			final J3.g_2 pairBalancescale = A2.l_2.I("balance scale", "\u2696\ufe0f");
			final J3.g_2 pairProbingcane = A2.l_2.I("probing cane", "\ud83e\uddaf");
			final J3.g_2 pairLink = A2.l_2.I("link", "\ud83d\udd17");
			final J3.g_2 pairChains = A2.l_2.I("chains", "\u26d3\ufe0f");
			final J3.g_2 pairHook = A2.l_2.I("hook", "\ud83e\ude9d");
			final J3.g_2 pairToolbox = A2.l_2.I("toolbox", "\ud83e\uddf0");
			final J3.g_2 pairMagnet = A2.l_2.I("magnet", "\ud83e\uddf2");
			final J3.g_2 pairLadder = A2.l_2.I("ladder", "\ud83e\ude9c");
			final J3.g_2 pairMicroscope = A2.l_2.I("microscope", "\ud83d\udd2c");
			final J3.g_2 pairTelescope = A2.l_2.I("telescope", "\ud83d\udd2d");
			final J3.g_2 pairSatelliteantenna = A2.l_2.I("satellite antenna", "\ud83d\udce1");
			final J3.g_2 pairSyringe = A2.l_2.I("syringe", "\ud83d\udc89");
			final J3.g_2 pairDropofblood = A2.l_2.I("drop of blood", "\ud83e\ude78");
			final J3.g_2 pairPill = A2.l_2.I("pill", "\ud83d\udc8a");
			final J3.g_2 pairAdhesivebandage = A2.l_2.I("adhesive bandage", "\ud83e\ude79");
			final J3.g_2 pairStethoscope = A2.l_2.I("stethoscope", "\ud83e\ude7a");
			final J3.g_2 pairXray = A2.l_2.I("x-ray", "\ud83e\ude7b");
			final J3.g_2 pairDna = A2.l_2.I("dna", "\ud83e\uddec");
			final J3.g_2 pairPetridish = A2.l_2.I("petri dish", "\ud83e\uddeb");
			final J3.g_2 pairTesttube = A2.l_2.I("test tube", "\ud83e\uddea");
			final J3.g_2 pairThermometer = A2.l_2.I("thermometer", "\ud83c\udf21\ufe0f");
			final J3.g_2 pairBroom = A2.l_2.I("broom", "\ud83e\uddf9");
			final J3.g_2 pairBasket = A2.l_2.I("basket", "\ud83e\uddfa");
			final J3.g_2 pairRollofpaper = A2.l_2.I("roll of paper", "\ud83e\uddfb");
			final J3.g_2 pairToilet = A2.l_2.I("toilet", "\ud83d\udebd");
			final J3.g_2 pairPotablewater = A2.l_2.I("potable water", "\ud83d\udeb0");
			final J3.g_2 pairShower = A2.l_2.I("shower", "\ud83d\udebf");
			final J3.g_2 pairBathtub = A2.l_2.I("bathtub", "\ud83d\udec1");
			final J3.g_2 pairBath = A2.l_2.I("bath", "\ud83d\udec0");
			final J3.g_2 pairRazor = A2.l_2.I("razor", "\ud83e\ude92");
			final J3.g_2 pairLotionbottle = A2.l_2.I("lotion bottle", "\ud83e\uddf4");
			final J3.g_2 pairSafetypin = A2.l_2.I("safety pin", "\ud83e\uddf7");
			final J3.g_2 pairSponge = A2.l_2.I("sponge", "\ud83e\uddfd");
			final J3.g_2 pairBucket = A2.l_2.I("bucket", "\ud83e\udea3");
			final J3.g_2 pairToothbrush = A2.l_2.I("toothbrush", "\ud83e\udea5");
			final J3.g_2 pairSoap = A2.l_2.I("soap", "\ud83e\uddfc");
			final J3.g_2 pairMousetrap = A2.l_2.I("mouse trap", "\ud83e\udea4");
			final J3.g_2 pairMirror = A2.l_2.I("mirror", "\ud83e\ude9e");
			final J3.g_2 pairWindow = A2.l_2.I("window", "\ud83e\ude9f");
			final J3.g_2 pairBed = A2.l_2.I("bed", "\ud83d\udecf\ufe0f");
			final J3.g_2 pairCouch = A2.l_2.I("couch", "\ud83d\udecb\ufe0f");
			final J3.g_2 pairChair = A2.l_2.I("chair", "\ud83e\ude91");
			final J3.g_2 pairDoor = A2.l_2.I("door", "\ud83d\udeaa");
			final J3.g_2 pairElevator = A2.l_2.I("elevator", "\ud83d\uded7");
			final J3.g_2 pairPictureframe = A2.l_2.I("picture frame", "\ud83d\uddbc\ufe0f");
			final J3.g_2 pairK100 = A2.l_2.I("100", "\ud83d\udcaf");
			// hundred and 100 share a string.
			final J3.g_2 pairHundred = A2.l_2.I("hundred", "\ud83d\udcaf");
			final J3.g_2 pairCheck = A2.l_2.I("check", "\u2705");
			final J3.g_2 pairCheckmark = A2.l_2.I("check mark", "\u2705");
			// x, cross and cross mark all use one string. The single-letter name x is a byAlias
			// key like any other.
			final J3.g_2 pairX = A2.l_2.I("x", "\u274c");
			final J3.g_2 pairCross = A2.l_2.I("cross", "\u274c");
			final J3.g_2 pairCrossmark = A2.l_2.I("cross mark", "\u274c");
			final J3.g_2 pairQuestion = A2.l_2.I("question", "\u2753");
			final J3.g_2 pairExclamation = A2.l_2.I("exclamation", "\u2757");
			final J3.g_2 pairWarning = A2.l_2.I("warning", "\u26a0\ufe0f");
			// caution and warning share a string.
			final J3.g_2 pairCaution = A2.l_2.I("caution", "\u26a0\ufe0f");
			final J3.g_2 pairNoentry = A2.l_2.I("no entry", "\u26d4");
			final J3.g_2 pairProhibited = A2.l_2.I("prohibited", "\ud83d\udeab");
			final J3.g_2 pairPlus = A2.l_2.I("plus", "\u2795");
			final J3.g_2 pairMinus = A2.l_2.I("minus", "\u2796");
			final J3.g_2 pairMultiply = A2.l_2.I("multiply", "\u2716\ufe0f");
			final J3.g_2 pairDivide = A2.l_2.I("divide", "\u2797");
			final J3.g_2 pairInfinity = A2.l_2.I("infinity", "\u267e\ufe0f");
			final J3.g_2 pairRecycle = A2.l_2.I("recycle", "\u267b\ufe0f");
			final J3.g_2 pairCopyright = A2.l_2.I("copyright", "\u00a9\ufe0f");
			final J3.g_2 pairRegistered = A2.l_2.I("registered", "\u00ae\ufe0f");
			final J3.g_2 pairTrademark = A2.l_2.I("trademark", "\u2122\ufe0f");
			final J3.g_2 pairZzz = A2.l_2.I("zzz", "\ud83d\udca4");
			// sleep and zzz share a string.
			final J3.g_2 pairSleep = A2.l_2.I("sleep", "\ud83d\udca4");
			final J3.g_2 pairBoom = A2.l_2.I("boom", "\ud83d\udca5");
			// collision and boom share a string.
			final J3.g_2 pairCollision = A2.l_2.I("collision", "\ud83d\udca5");
			final J3.g_2 pairSweatdrops = A2.l_2.I("sweat drops", "\ud83d\udca6");
			// dash uses the same string as wind in the weather names above. Both resolve to one
			// entry, and only one of them can be that entry's primary name.
			final J3.g_2 pairDash = A2.l_2.I("dash", "\ud83d\udca8");
			final J3.g_2 pairHole = A2.l_2.I("hole", "\ud83d\udd73\ufe0f");
			final J3.g_2 pairBomb = A2.l_2.I("bomb", "\ud83d\udca3");
			final J3.g_2 pairSpeechballoon = A2.l_2.I("speech balloon", "\ud83d\udcac");
			final J3.g_2 pairThoughtballoon = A2.l_2.I("thought balloon", "\ud83d\udcad");
			final J3.g_2 pairAnger = A2.l_2.I("anger", "\ud83d\udca2");
			final J3.g_2 pairRightanger = A2.l_2.I("right anger", "\ud83d\uddef\ufe0f");
			final J3.g_2 pairUparrow = A2.l_2.I("up arrow", "\u2b06\ufe0f");
			final J3.g_2 pairDownarrow = A2.l_2.I("down arrow", "\u2b07\ufe0f");
			final J3.g_2 pairLeftarrow = A2.l_2.I("left arrow", "\u2b05\ufe0f");
			final J3.g_2 pairRightarrow = A2.l_2.I("right arrow", "\u27a1\ufe0f");
			// Both word orders are registered for each arrow. up arrow and arrow up give six
			// byAlias keys between them, all leading to one entry.
			final J3.g_2 pairArrowup = A2.l_2.I("arrow up", "\u2b06\ufe0f");
			final J3.g_2 pairArrowdown = A2.l_2.I("arrow down", "\u2b07\ufe0f");
			final J3.g_2 pairArrowleft = A2.l_2.I("arrow left", "\u2b05\ufe0f");
			final J3.g_2 pairArrowright = A2.l_2.I("arrow right", "\u27a1\ufe0f");
			final J3.g_2 pairArrowsclockwise = A2.l_2.I("arrows clockwise", "\ud83d\udd03");
			final J3.g_2 pairArrowscounterclockwise = A2.l_2.I("arrows counterclockwise", "\ud83d\udd04");
			final J3.g_2 pairBack = A2.l_2.I("back", "\ud83d\udd19");
			final J3.g_2 pairEnd = A2.l_2.I("end", "\ud83d\udd1a");
			final J3.g_2 pairOn = A2.l_2.I("on", "\ud83d\udd1b");
			final J3.g_2 pairSoon = A2.l_2.I("soon", "\ud83d\udd1c");
			final J3.g_2 pairTop = A2.l_2.I("top", "\ud83d\udd1d");
			final J3.g_2 pairStarofdavid = A2.l_2.I("star of david", "\u2721\ufe0f");
			final J3.g_2 pairOm = A2.l_2.I("om", "\ud83d\udd49\ufe0f");
			final J3.g_2 pairWheelofdharma = A2.l_2.I("wheel of dharma", "\u2638\ufe0f");
			final J3.g_2 pairYinyang = A2.l_2.I("yin yang", "\u262f\ufe0f");
			final J3.g_2 pairLatincross = A2.l_2.I("latin cross", "\u271d\ufe0f");
			final J3.g_2 pairOrthodoxcross = A2.l_2.I("orthodox cross", "\u2626\ufe0f");
			final J3.g_2 pairStarandcrescent = A2.l_2.I("star and crescent", "\u262a\ufe0f");
			final J3.g_2 pairPeace = A2.l_2.I("peace", "\u262e\ufe0f");
			final J3.g_2 pairMenorah = A2.l_2.I("menorah", "\ud83d\udd4e");
			final J3.g_2 pairSixpointedstar = A2.l_2.I("six pointed star", "\ud83d\udd2f");
			final J3.g_2 pairAries = A2.l_2.I("aries", "\u2648");
			final J3.g_2 pairTaurus = A2.l_2.I("taurus", "\u2649");
			final J3.g_2 pairGemini = A2.l_2.I("gemini", "\u264a");
			final J3.g_2 pairCancer = A2.l_2.I("cancer", "\u264b");
			final J3.g_2 pairLeo = A2.l_2.I("leo", "\u264c");
			final J3.g_2 pairVirgo = A2.l_2.I("virgo", "\u264d");
			final J3.g_2 pairLibra = A2.l_2.I("libra", "\u264e");
			final J3.g_2 pairScorpius = A2.l_2.I("scorpius", "\u264f");
			final J3.g_2 pairSagittarius = A2.l_2.I("sagittarius", "\u2650");
			final J3.g_2 pairCapricorn = A2.l_2.I("capricorn", "\u2651");
			final J3.g_2 pairAquarius = A2.l_2.I("aquarius", "\u2652");
			final J3.g_2 pairPisces = A2.l_2.I("pisces", "\u2653");
			final J3.g_2 pairOphiuchus = A2.l_2.I("ophiuchus", "\u26ce");
			final J3.g_2 pairCheckeredflag = A2.l_2.I("checkered flag", "\ud83c\udfc1");
			final J3.g_2 pairFlag = A2.l_2.I("flag", "\ud83d\udea9");
			final J3.g_2 pairTriangularflag = A2.l_2.I("triangular flag", "\ud83d\udea9");
			final J3.g_2 pairCrossedflags = A2.l_2.I("crossed flags", "\ud83c\udf8c");
			final J3.g_2 pairBlackflag = A2.l_2.I("black flag", "\ud83c\udff4");
			final J3.g_2 pairWhiteflag = A2.l_2.I("white flag", "\ud83c\udff3\ufe0f");
			// This string is several escape units joined together. byKey only matches a resource
			// line that holds the whole run, so a line holding only part of it would leave this
			// name unregistered.
			final J3.g_2 pairRainbowflag = A2.l_2.I("rainbow flag", "\ud83c\udff3\ufe0f\u200d\ud83c\udf08");
			final J3.g_2 pairPirateflag = A2.l_2.I("pirate flag", "\ud83c\udff4\u200d\u2620\ufe0f");
			// A long run of escape units. As with every name here, the whole run has to appear as
			// one resource line for the lookup to succeed.
			final J3.g_2 pairEngland = A2.l_2.I("england", "\ud83c\udff4\udb40\udc67\udb40\udc62\udb40\udc65\udb40\udc6e\udb40\udc67\udb40\udc7f");
			final J3.g_2 pairScotland = A2.l_2.I("scotland", "\ud83c\udff4\udb40\udc67\udb40\udc62\udb40\udc73\udb40\udc63\udb40\udc74\udb40\udc7f");
			final J3.g_2 pairWales = A2.l_2.I("wales", "\ud83c\udff4\udb40\udc67\udb40\udc62\udb40\udc77\udb40\udc6c\udb40\udc73\udb40\udc7f");
			// Each country string below is four escape units long. A name registers only if the
			// resource holds the full four-unit line.
			final J3.g_2 pairAscensionisland = A2.l_2.I("ascension island", "\ud83c\udde6\ud83c\udde8");
			final J3.g_2 pairAndorra = A2.l_2.I("andorra", "\ud83c\udde6\ud83c\udde9");
			final J3.g_2 pairUnitedarabemirates = A2.l_2.I("united arab emirates", "\ud83c\udde6\ud83c\uddea");
			final J3.g_2 pairAfghanistan = A2.l_2.I("afghanistan", "\ud83c\udde6\ud83c\uddeb");
			final J3.g_2 pairAntiguaandbarbuda = A2.l_2.I("antigua and barbuda", "\ud83c\udde6\ud83c\uddec");
			final J3.g_2 pairAnguilla = A2.l_2.I("anguilla", "\ud83c\udde6\ud83c\uddee");
			final J3.g_2 pairAlbania = A2.l_2.I("albania", "\ud83c\udde6\ud83c\uddf1");
			final J3.g_2 pairArmenia = A2.l_2.I("armenia", "\ud83c\udde6\ud83c\uddf2");
			final J3.g_2 pairAngola = A2.l_2.I("angola", "\ud83c\udde6\ud83c\uddf4");
			final J3.g_2 pairAntarctica = A2.l_2.I("antarctica", "\ud83c\udde6\ud83c\uddf6");
			final J3.g_2 pairArgentina = A2.l_2.I("argentina", "\ud83c\udde6\ud83c\uddf7");
			final J3.g_2 pairAmericansamoa = A2.l_2.I("american samoa", "\ud83c\udde6\ud83c\uddf8");
			final J3.g_2 pairAustria = A2.l_2.I("austria", "\ud83c\udde6\ud83c\uddf9");
			final J3.g_2 pairAustralia = A2.l_2.I("australia", "\ud83c\udde6\ud83c\uddfa");
			final J3.g_2 pairAruba = A2.l_2.I("aruba", "\ud83c\udde6\ud83c\uddfc");
			final J3.g_2 pairAlandislands = A2.l_2.I("aland islands", "\ud83c\udde6\ud83c\uddfd");
			final J3.g_2 pairAzerbaijan = A2.l_2.I("azerbaijan", "\ud83c\udde6\ud83c\uddff");
			final J3.g_2 pairBosnia = A2.l_2.I("bosnia", "\ud83c\udde7\ud83c\udde6");
			final J3.g_2 pairBarbados = A2.l_2.I("barbados", "\ud83c\udde7\ud83c\udde7");
			final J3.g_2 pairBangladesh = A2.l_2.I("bangladesh", "\ud83c\udde7\ud83c\udde9");
			final J3.g_2 pairBelgium = A2.l_2.I("belgium", "\ud83c\udde7\ud83c\uddea");
			final J3.g_2 pairBurkinafaso = A2.l_2.I("burkina faso", "\ud83c\udde7\ud83c\uddeb");
			final J3.g_2 pairBulgaria = A2.l_2.I("bulgaria", "\ud83c\udde7\ud83c\uddec");
			final J3.g_2 pairBahrain = A2.l_2.I("bahrain", "\ud83c\udde7\ud83c\udded");
			final J3.g_2 pairBurundi = A2.l_2.I("burundi", "\ud83c\udde7\ud83c\uddee");
			final J3.g_2 pairBenin = A2.l_2.I("benin", "\ud83c\udde7\ud83c\uddef");
			final J3.g_2 pairSaintbarthelemy = A2.l_2.I("saint barthelemy", "\ud83c\udde7\ud83c\uddf1");
			final J3.g_2 pairBermuda = A2.l_2.I("bermuda", "\ud83c\udde7\ud83c\uddf2");
			final J3.g_2 pairBrunei = A2.l_2.I("brunei", "\ud83c\udde7\ud83c\uddf3");
			final J3.g_2 pairBolivia = A2.l_2.I("bolivia", "\ud83c\udde7\ud83c\uddf4");
			final J3.g_2 pairCaribbeannetherlands = A2.l_2.I("caribbean netherlands", "\ud83c\udde7\ud83c\uddf6");
			final J3.g_2 pairBrazil = A2.l_2.I("brazil", "\ud83c\udde7\ud83c\uddf7");
			final J3.g_2 pairBahamas = A2.l_2.I("bahamas", "\ud83c\udde7\ud83c\uddf8");
			final J3.g_2 pairBhutan = A2.l_2.I("bhutan", "\ud83c\udde7\ud83c\uddf9");
			final J3.g_2 pairBouvetisland = A2.l_2.I("bouvet island", "\ud83c\udde7\ud83c\uddfb");
			final J3.g_2 pairBotswana = A2.l_2.I("botswana", "\ud83c\udde7\ud83c\uddfc");
			final J3.g_2 pairBelarus = A2.l_2.I("belarus", "\ud83c\udde7\ud83c\uddfe");
			final J3.g_2 pairBelize = A2.l_2.I("belize", "\ud83c\udde7\ud83c\uddff");
			final J3.g_2 pairCanada = A2.l_2.I("canada", "\ud83c\udde8\ud83c\udde6");
			final J3.g_2 pairCocosislands = A2.l_2.I("cocos islands", "\ud83c\udde8\ud83c\udde8");
			final J3.g_2 pairCongokinshasa = A2.l_2.I("congo kinshasa", "\ud83c\udde8\ud83c\udde9");
			final J3.g_2 pairCentralafricanrepublic = A2.l_2.I("central african republic", "\ud83c\udde8\ud83c\uddeb");
			final J3.g_2 pairCongobrazzaville = A2.l_2.I("congo brazzaville", "\ud83c\udde8\ud83c\uddec");
			final J3.g_2 pairSwitzerland = A2.l_2.I("switzerland", "\ud83c\udde8\ud83c\udded");
			final J3.g_2 pairIvorycoast = A2.l_2.I("ivory coast", "\ud83c\udde8\ud83c\uddee");
			final J3.g_2 pairCookislands = A2.l_2.I("cook islands", "\ud83c\udde8\ud83c\uddf0");
			final J3.g_2 pairChile = A2.l_2.I("chile", "\ud83c\udde8\ud83c\uddf1");
			final J3.g_2 pairCameroon = A2.l_2.I("cameroon", "\ud83c\udde8\ud83c\uddf2");
			final J3.g_2 pairChina = A2.l_2.I("china", "\ud83c\udde8\ud83c\uddf3");
			final J3.g_2 pairColombia = A2.l_2.I("colombia", "\ud83c\udde8\ud83c\uddf4");
			final J3.g_2 pairClippertonisland = A2.l_2.I("clipperton island", "\ud83c\udde8\ud83c\uddf5");
			final J3.g_2 pairSark = A2.l_2.I("sark", "\ud83c\udde8\ud83c\uddf6");
			final J3.g_2 pairCostarica = A2.l_2.I("costa rica", "\ud83c\udde8\ud83c\uddf7");
			final J3.g_2 pairCuba = A2.l_2.I("cuba", "\ud83c\udde8\ud83c\uddfa");
			final J3.g_2 pairCapeverde = A2.l_2.I("cape verde", "\ud83c\udde8\ud83c\uddfb");
			final J3.g_2 pairCuracao = A2.l_2.I("curacao", "\ud83c\udde8\ud83c\uddfc");
			final J3.g_2 pairChristmasisland = A2.l_2.I("christmas island", "\ud83c\udde8\ud83c\uddfd");
			final J3.g_2 pairCyprus = A2.l_2.I("cyprus", "\ud83c\udde8\ud83c\uddfe");
			final J3.g_2 pairCzechia = A2.l_2.I("czechia", "\ud83c\udde8\ud83c\uddff");
			final J3.g_2 pairGermany = A2.l_2.I("germany", "\ud83c\udde9\ud83c\uddea");
			final J3.g_2 pairDiegogarcia = A2.l_2.I("diego garcia", "\ud83c\udde9\ud83c\uddec");
			final J3.g_2 pairDjibouti = A2.l_2.I("djibouti", "\ud83c\udde9\ud83c\uddef");
			final J3.g_2 pairDenmark = A2.l_2.I("denmark", "\ud83c\udde9\ud83c\uddf0");
			final J3.g_2 pairDominica = A2.l_2.I("dominica", "\ud83c\udde9\ud83c\uddf2");
			final J3.g_2 pairDominicanrepublic = A2.l_2.I("dominican republic", "\ud83c\udde9\ud83c\uddf4");
			final J3.g_2 pairAlgeria = A2.l_2.I("algeria", "\ud83c\udde9\ud83c\uddff");
			final J3.g_2 pairCeutamelilla = A2.l_2.I("ceuta melilla", "\ud83c\uddea\ud83c\udde6");
			final J3.g_2 pairEcuador = A2.l_2.I("ecuador", "\ud83c\uddea\ud83c\udde8");
			final J3.g_2 pairEstonia = A2.l_2.I("estonia", "\ud83c\uddea\ud83c\uddea");
			final J3.g_2 pairEgypt = A2.l_2.I("egypt", "\ud83c\uddea\ud83c\uddec");
			final J3.g_2 pairWesternsahara = A2.l_2.I("western sahara", "\ud83c\uddea\ud83c\udded");
			final J3.g_2 pairEritrea = A2.l_2.I("eritrea", "\ud83c\uddea\ud83c\uddf7");
			final J3.g_2 pairSpain = A2.l_2.I("spain", "\ud83c\uddea\ud83c\uddf8");
			final J3.g_2 pairEthiopia = A2.l_2.I("ethiopia", "\ud83c\uddea\ud83c\uddf9");
			final J3.g_2 pairEuropeanunion = A2.l_2.I("european union", "\ud83c\uddea\ud83c\uddfa");
			final J3.g_2 pairFinland = A2.l_2.I("finland", "\ud83c\uddeb\ud83c\uddee");
			final J3.g_2 pairFiji = A2.l_2.I("fiji", "\ud83c\uddeb\ud83c\uddef");
			final J3.g_2 pairFalklandislands = A2.l_2.I("falkland islands", "\ud83c\uddeb\ud83c\uddf0");
			final J3.g_2 pairMicronesia = A2.l_2.I("micronesia", "\ud83c\uddeb\ud83c\uddf2");
			final J3.g_2 pairFaroeislands = A2.l_2.I("faroe islands", "\ud83c\uddeb\ud83c\uddf4");
			final J3.g_2 pairFrance = A2.l_2.I("france", "\ud83c\uddeb\ud83c\uddf7");
			final J3.g_2 pairGabon = A2.l_2.I("gabon", "\ud83c\uddec\ud83c\udde6");
			final J3.g_2 pairUnitedkingdom = A2.l_2.I("united kingdom", "\ud83c\uddec\ud83c\udde7");
			// uk and united kingdom share a string.
			final J3.g_2 pairUk = A2.l_2.I("uk", "\ud83c\uddec\ud83c\udde7");
			final J3.g_2 pairGrenada = A2.l_2.I("grenada", "\ud83c\uddec\ud83c\udde9");
			final J3.g_2 pairGeorgia = A2.l_2.I("georgia", "\ud83c\uddec\ud83c\uddea");
			final J3.g_2 pairFrenchguiana = A2.l_2.I("french guiana", "\ud83c\uddec\ud83c\uddeb");
			final J3.g_2 pairGuernsey = A2.l_2.I("guernsey", "\ud83c\uddec\ud83c\uddec");
			final J3.g_2 pairGhana = A2.l_2.I("ghana", "\ud83c\uddec\ud83c\udded");
			final J3.g_2 pairGibraltar = A2.l_2.I("gibraltar", "\ud83c\uddec\ud83c\uddee");
			final J3.g_2 pairGreenland = A2.l_2.I("greenland", "\ud83c\uddec\ud83c\uddf1");
			final J3.g_2 pairGambia = A2.l_2.I("gambia", "\ud83c\uddec\ud83c\uddf2");
			final J3.g_2 pairGuinea = A2.l_2.I("guinea", "\ud83c\uddec\ud83c\uddf3");
			final J3.g_2 pairGuadeloupe = A2.l_2.I("guadeloupe", "\ud83c\uddec\ud83c\uddf5");
			final J3.g_2 pairEquatorialguinea = A2.l_2.I("equatorial guinea", "\ud83c\uddec\ud83c\uddf6");
			final J3.g_2 pairGreece = A2.l_2.I("greece", "\ud83c\uddec\ud83c\uddf7");
			final J3.g_2 pairSouthgeorgia = A2.l_2.I("south georgia", "\ud83c\uddec\ud83c\uddf8");
			final J3.g_2 pairGuatemala = A2.l_2.I("guatemala", "\ud83c\uddec\ud83c\uddf9");
			final J3.g_2 pairGuam = A2.l_2.I("guam", "\ud83c\uddec\ud83c\uddfa");
			final J3.g_2 pairGuineabissau = A2.l_2.I("guinea bissau", "\ud83c\uddec\ud83c\uddfc");
			final J3.g_2 pairGuyana = A2.l_2.I("guyana", "\ud83c\uddec\ud83c\uddfe");
			final J3.g_2 pairHongkong = A2.l_2.I("hong kong", "\ud83c\udded\ud83c\uddf0");
			final J3.g_2 pairHeardmcdonaldislands = A2.l_2.I("heard mcdonald islands", "\ud83c\udded\ud83c\uddf2");
			final J3.g_2 pairHonduras = A2.l_2.I("honduras", "\ud83c\udded\ud83c\uddf3");
			final J3.g_2 pairCroatia = A2.l_2.I("croatia", "\ud83c\udded\ud83c\uddf7");
			final J3.g_2 pairHaiti = A2.l_2.I("haiti", "\ud83c\udded\ud83c\uddf9");
			final J3.g_2 pairHungary = A2.l_2.I("hungary", "\ud83c\udded\ud83c\uddfa");
			final J3.g_2 pairCanaryislands = A2.l_2.I("canary islands", "\ud83c\uddee\ud83c\udde8");
			final J3.g_2 pairIndonesia = A2.l_2.I("indonesia", "\ud83c\uddee\ud83c\udde9");
			final J3.g_2 pairIreland = A2.l_2.I("ireland", "\ud83c\uddee\ud83c\uddea");
			final J3.g_2 pairIsrael = A2.l_2.I("israel", "\ud83c\uddee\ud83c\uddf1");
			final J3.g_2 pairIsleofman = A2.l_2.I("isle of man", "\ud83c\uddee\ud83c\uddf2");
			final J3.g_2 pairIndia = A2.l_2.I("india", "\ud83c\uddee\ud83c\uddf3");
			final J3.g_2 pairBritishindianoceanterritory = A2.l_2.I("british indian ocean territory", "\ud83c\uddee\ud83c\uddf4");
			final J3.g_2 pairIraq = A2.l_2.I("iraq", "\ud83c\uddee\ud83c\uddf6");
			final J3.g_2 pairIran = A2.l_2.I("iran", "\ud83c\uddee\ud83c\uddf7");
			final J3.g_2 pairIceland = A2.l_2.I("iceland", "\ud83c\uddee\ud83c\uddf8");
			final J3.g_2 pairItaly = A2.l_2.I("italy", "\ud83c\uddee\ud83c\uddf9");
			final J3.g_2 pairJersey = A2.l_2.I("jersey", "\ud83c\uddef\ud83c\uddea");
			final J3.g_2 pairJamaica = A2.l_2.I("jamaica", "\ud83c\uddef\ud83c\uddf2");
			final J3.g_2 pairJordan = A2.l_2.I("jordan", "\ud83c\uddef\ud83c\uddf4");
			final J3.g_2 pairJapan = A2.l_2.I("japan", "\ud83c\uddef\ud83c\uddf5");
			final J3.g_2 pairKenya = A2.l_2.I("kenya", "\ud83c\uddf0\ud83c\uddea");
			final J3.g_2 pairKyrgyzstan = A2.l_2.I("kyrgyzstan", "\ud83c\uddf0\ud83c\uddec");
			final J3.g_2 pairCambodia = A2.l_2.I("cambodia", "\ud83c\uddf0\ud83c\udded");
			final J3.g_2 pairKiribati = A2.l_2.I("kiribati", "\ud83c\uddf0\ud83c\uddee");
			final J3.g_2 pairComoros = A2.l_2.I("comoros", "\ud83c\uddf0\ud83c\uddf2");
			final J3.g_2 pairSaintkittsnevis = A2.l_2.I("saint kitts nevis", "\ud83c\uddf0\ud83c\uddf3");
			final J3.g_2 pairNorthkorea = A2.l_2.I("north korea", "\ud83c\uddf0\ud83c\uddf5");
			final J3.g_2 pairSouthkorea = A2.l_2.I("south korea", "\ud83c\uddf0\ud83c\uddf7");
			// korea and south korea share a string. north korea uses a different one.
			final J3.g_2 pairKorea = A2.l_2.I("korea", "\ud83c\uddf0\ud83c\uddf7");
			final J3.g_2 pairKuwait = A2.l_2.I("kuwait", "\ud83c\uddf0\ud83c\uddfc");
			final J3.g_2 pairCaymanislands = A2.l_2.I("cayman islands", "\ud83c\uddf0\ud83c\uddfe");
			final J3.g_2 pairKazakhstan = A2.l_2.I("kazakhstan", "\ud83c\uddf0\ud83c\uddff");
			final J3.g_2 pairLaos = A2.l_2.I("laos", "\ud83c\uddf1\ud83c\udde6");
			final J3.g_2 pairLebanon = A2.l_2.I("lebanon", "\ud83c\uddf1\ud83c\udde7");
			final J3.g_2 pairSaintlucia = A2.l_2.I("saint lucia", "\ud83c\uddf1\ud83c\udde8");
			final J3.g_2 pairLiechtenstein = A2.l_2.I("liechtenstein", "\ud83c\uddf1\ud83c\uddee");
			final J3.g_2 pairSrilanka = A2.l_2.I("sri lanka", "\ud83c\uddf1\ud83c\uddf0");
			final J3.g_2 pairLiberia = A2.l_2.I("liberia", "\ud83c\uddf1\ud83c\uddf7");
			final J3.g_2 pairLesotho = A2.l_2.I("lesotho", "\ud83c\uddf1\ud83c\uddf8");
			final J3.g_2 pairLithuania = A2.l_2.I("lithuania", "\ud83c\uddf1\ud83c\uddf9");
			final J3.g_2 pairLuxembourg = A2.l_2.I("luxembourg", "\ud83c\uddf1\ud83c\uddfa");
			final J3.g_2 pairLatvia = A2.l_2.I("latvia", "\ud83c\uddf1\ud83c\uddfb");
			final J3.g_2 pairLibya = A2.l_2.I("libya", "\ud83c\uddf1\ud83c\uddfe");
			final J3.g_2 pairMorocco = A2.l_2.I("morocco", "\ud83c\uddf2\ud83c\udde6");
			final J3.g_2 pairMonaco = A2.l_2.I("monaco", "\ud83c\uddf2\ud83c\udde8");
			final J3.g_2 pairMoldova = A2.l_2.I("moldova", "\ud83c\uddf2\ud83c\udde9");
			final J3.g_2 pairMontenegro = A2.l_2.I("montenegro", "\ud83c\uddf2\ud83c\uddea");
			final J3.g_2 pairSaintmartin = A2.l_2.I("saint martin", "\ud83c\uddf2\ud83c\uddeb");
			final J3.g_2 pairMadagascar = A2.l_2.I("madagascar", "\ud83c\uddf2\ud83c\uddec");
			final J3.g_2 pairMarshallislands = A2.l_2.I("marshall islands", "\ud83c\uddf2\ud83c\udded");
			final J3.g_2 pairNorthmacedonia = A2.l_2.I("north macedonia", "\ud83c\uddf2\ud83c\uddf0");
			final J3.g_2 pairMali = A2.l_2.I("mali", "\ud83c\uddf2\ud83c\uddf1");
			final J3.g_2 pairMyanmar = A2.l_2.I("myanmar", "\ud83c\uddf2\ud83c\uddf2");
			final J3.g_2 pairMongolia = A2.l_2.I("mongolia", "\ud83c\uddf2\ud83c\uddf3");
			final J3.g_2 pairMacau = A2.l_2.I("macau", "\ud83c\uddf2\ud83c\uddf4");
			final J3.g_2 pairNorthernmarianaislands = A2.l_2.I("northern mariana islands", "\ud83c\uddf2\ud83c\uddf5");
			final J3.g_2 pairMartinique = A2.l_2.I("martinique", "\ud83c\uddf2\ud83c\uddf6");
			final J3.g_2 pairMauritania = A2.l_2.I("mauritania", "\ud83c\uddf2\ud83c\uddf7");
			final J3.g_2 pairMontserrat = A2.l_2.I("montserrat", "\ud83c\uddf2\ud83c\uddf8");
			final J3.g_2 pairMalta = A2.l_2.I("malta", "\ud83c\uddf2\ud83c\uddf9");
			final J3.g_2 pairMauritius = A2.l_2.I("mauritius", "\ud83c\uddf2\ud83c\uddfa");
			final J3.g_2 pairMaldives = A2.l_2.I("maldives", "\ud83c\uddf2\ud83c\uddfb");
			final J3.g_2 pairMalawi = A2.l_2.I("malawi", "\ud83c\uddf2\ud83c\uddfc");
			final J3.g_2 pairMexico = A2.l_2.I("mexico", "\ud83c\uddf2\ud83c\uddfd");
			final J3.g_2 pairMalaysia = A2.l_2.I("malaysia", "\ud83c\uddf2\ud83c\uddfe");
			final J3.g_2 pairMozambique = A2.l_2.I("mozambique", "\ud83c\uddf2\ud83c\uddff");
			final J3.g_2 pairNamibia = A2.l_2.I("namibia", "\ud83c\uddf3\ud83c\udde6");
			final J3.g_2 pairNewcaledonia = A2.l_2.I("new caledonia", "\ud83c\uddf3\ud83c\udde8");
			final J3.g_2 pairNiger = A2.l_2.I("niger", "\ud83c\uddf3\ud83c\uddea");
			final J3.g_2 pairNorfolkisland = A2.l_2.I("norfolk island", "\ud83c\uddf3\ud83c\uddeb");
			final J3.g_2 pairNigeria = A2.l_2.I("nigeria", "\ud83c\uddf3\ud83c\uddec");
			final J3.g_2 pairNicaragua = A2.l_2.I("nicaragua", "\ud83c\uddf3\ud83c\uddee");
			final J3.g_2 pairNetherlands = A2.l_2.I("netherlands", "\ud83c\uddf3\ud83c\uddf1");
			final J3.g_2 pairNorway = A2.l_2.I("norway", "\ud83c\uddf3\ud83c\uddf4");
			final J3.g_2 pairNepal = A2.l_2.I("nepal", "\ud83c\uddf3\ud83c\uddf5");
			final J3.g_2 pairNauru = A2.l_2.I("nauru", "\ud83c\uddf3\ud83c\uddf7");
			final J3.g_2 pairNiue = A2.l_2.I("niue", "\ud83c\uddf3\ud83c\uddfa");
			final J3.g_2 pairNewzealand = A2.l_2.I("new zealand", "\ud83c\uddf3\ud83c\uddff");
			final J3.g_2 pairOman = A2.l_2.I("oman", "\ud83c\uddf4\ud83c\uddf2");
			final J3.g_2 pairPanama = A2.l_2.I("panama", "\ud83c\uddf5\ud83c\udde6");
			final J3.g_2 pairPeru = A2.l_2.I("peru", "\ud83c\uddf5\ud83c\uddea");
			final J3.g_2 pairFrenchpolynesia = A2.l_2.I("french polynesia", "\ud83c\uddf5\ud83c\uddeb");
			final J3.g_2 pairPapuanewguinea = A2.l_2.I("papua new guinea", "\ud83c\uddf5\ud83c\uddec");
			final J3.g_2 pairPhilippines = A2.l_2.I("philippines", "\ud83c\uddf5\ud83c\udded");
			final J3.g_2 pairPakistan = A2.l_2.I("pakistan", "\ud83c\uddf5\ud83c\uddf0");
			final J3.g_2 pairPoland = A2.l_2.I("poland", "\ud83c\uddf5\ud83c\uddf1");
			final J3.g_2 pairSaintpierremiquelon = A2.l_2.I("saint pierre miquelon", "\ud83c\uddf5\ud83c\uddf2");
			final J3.g_2 pairPitcairnislands = A2.l_2.I("pitcairn islands", "\ud83c\uddf5\ud83c\uddf3");
			final J3.g_2 pairPuertorico = A2.l_2.I("puerto rico", "\ud83c\uddf5\ud83c\uddf7");
			final J3.g_2 pairPalestine = A2.l_2.I("palestine", "\ud83c\uddf5\ud83c\uddf8");
			final J3.g_2 pairPortugal = A2.l_2.I("portugal", "\ud83c\uddf5\ud83c\uddf9");
			final J3.g_2 pairPalau = A2.l_2.I("palau", "\ud83c\uddf5\ud83c\uddfc");
			final J3.g_2 pairParaguay = A2.l_2.I("paraguay", "\ud83c\uddf5\ud83c\uddfe");
			final J3.g_2 pairQatar = A2.l_2.I("qatar", "\ud83c\uddf6\ud83c\udde6");
			final J3.g_2 pairReunion = A2.l_2.I("reunion", "\ud83c\uddf7\ud83c\uddea");
			final J3.g_2 pairRomania = A2.l_2.I("romania", "\ud83c\uddf7\ud83c\uddf4");
			final J3.g_2 pairSerbia = A2.l_2.I("serbia", "\ud83c\uddf7\ud83c\uddf8");
			final J3.g_2 pairRussia = A2.l_2.I("russia", "\ud83c\uddf7\ud83c\uddfa");
			final J3.g_2 pairRwanda = A2.l_2.I("rwanda", "\ud83c\uddf7\ud83c\uddfc");
			final J3.g_2 pairSaudiarabia = A2.l_2.I("saudi arabia", "\ud83c\uddf8\ud83c\udde6");
			final J3.g_2 pairSolomonislands = A2.l_2.I("solomon islands", "\ud83c\uddf8\ud83c\udde7");
			final J3.g_2 pairSeychelles = A2.l_2.I("seychelles", "\ud83c\uddf8\ud83c\udde8");
			final J3.g_2 pairSudan = A2.l_2.I("sudan", "\ud83c\uddf8\ud83c\udde9");
			final J3.g_2 pairSweden = A2.l_2.I("sweden", "\ud83c\uddf8\ud83c\uddea");
			final J3.g_2 pairSingapore = A2.l_2.I("singapore", "\ud83c\uddf8\ud83c\uddec");
			final J3.g_2 pairSainthelena = A2.l_2.I("saint helena", "\ud83c\uddf8\ud83c\udded");
			final J3.g_2 pairSlovenia = A2.l_2.I("slovenia", "\ud83c\uddf8\ud83c\uddee");
			final J3.g_2 pairSvalbardjanmayen = A2.l_2.I("svalbard jan mayen", "\ud83c\uddf8\ud83c\uddef");
			final J3.g_2 pairSlovakia = A2.l_2.I("slovakia", "\ud83c\uddf8\ud83c\uddf0");
			final J3.g_2 pairSierraleone = A2.l_2.I("sierra leone", "\ud83c\uddf8\ud83c\uddf1");
			final J3.g_2 pairSanmarino = A2.l_2.I("san marino", "\ud83c\uddf8\ud83c\uddf2");
			final J3.g_2 pairSenegal = A2.l_2.I("senegal", "\ud83c\uddf8\ud83c\uddf3");
			final J3.g_2 pairSomalia = A2.l_2.I("somalia", "\ud83c\uddf8\ud83c\uddf4");
			final J3.g_2 pairSuriname = A2.l_2.I("suriname", "\ud83c\uddf8\ud83c\uddf7");
			final J3.g_2 pairSouthsudan = A2.l_2.I("south sudan", "\ud83c\uddf8\ud83c\uddf8");
			final J3.g_2 pairSaotomeprincipe = A2.l_2.I("sao tome principe", "\ud83c\uddf8\ud83c\uddf9");
			final J3.g_2 pairElsalvador = A2.l_2.I("el salvador", "\ud83c\uddf8\ud83c\uddfb");
			final J3.g_2 pairSintmaarten = A2.l_2.I("sint maarten", "\ud83c\uddf8\ud83c\uddfd");
			final J3.g_2 pairSyria = A2.l_2.I("syria", "\ud83c\uddf8\ud83c\uddfe");
			final J3.g_2 pairEswatini = A2.l_2.I("eswatini", "\ud83c\uddf8\ud83c\uddff");
			final J3.g_2 pairTristandacunha = A2.l_2.I("tristan da cunha", "\ud83c\uddf9\ud83c\udde6");
			final J3.g_2 pairTurkscaicos = A2.l_2.I("turks caicos", "\ud83c\uddf9\ud83c\udde8");
			final J3.g_2 pairChad = A2.l_2.I("chad", "\ud83c\uddf9\ud83c\udde9");
			final J3.g_2 pairFrenchsouthernterritories = A2.l_2.I("french southern territories", "\ud83c\uddf9\ud83c\uddeb");
			final J3.g_2 pairTogo = A2.l_2.I("togo", "\ud83c\uddf9\ud83c\uddec");
			final J3.g_2 pairThailand = A2.l_2.I("thailand", "\ud83c\uddf9\ud83c\udded");
			final J3.g_2 pairTajikistan = A2.l_2.I("tajikistan", "\ud83c\uddf9\ud83c\uddef");
			final J3.g_2 pairTokelau = A2.l_2.I("tokelau", "\ud83c\uddf9\ud83c\uddf0");
			final J3.g_2 pairTimorleste = A2.l_2.I("timor leste", "\ud83c\uddf9\ud83c\uddf1");
			final J3.g_2 pairTurkmenistan = A2.l_2.I("turkmenistan", "\ud83c\uddf9\ud83c\uddf2");
			final J3.g_2 pairTunisia = A2.l_2.I("tunisia", "\ud83c\uddf9\ud83c\uddf3");
			final J3.g_2 pairTonga = A2.l_2.I("tonga", "\ud83c\uddf9\ud83c\uddf4");
			// Named turkey flag rather than turkey, because turkey already names the animal
			// string. The compact key becomes turkeyflag.
			final J3.g_2 pairTurkey2 = A2.l_2.I("turkey flag", "\ud83c\uddf9\ud83c\uddf7");
			final J3.g_2 pairTrinidadtobago = A2.l_2.I("trinidad tobago", "\ud83c\uddf9\ud83c\uddf9");
			final J3.g_2 pairTuvalu = A2.l_2.I("tuvalu", "\ud83c\uddf9\ud83c\uddfb");
			final J3.g_2 pairTaiwan = A2.l_2.I("taiwan", "\ud83c\uddf9\ud83c\uddfc");
			final J3.g_2 pairTanzania = A2.l_2.I("tanzania", "\ud83c\uddf9\ud83c\uddff");
			final J3.g_2 pairUkraine = A2.l_2.I("ukraine", "\ud83c\uddfa\ud83c\udde6");
			final J3.g_2 pairUganda = A2.l_2.I("uganda", "\ud83c\uddfa\ud83c\uddec");
			final J3.g_2 pairUsoutlyingislands = A2.l_2.I("us outlying islands", "\ud83c\uddfa\ud83c\uddf2");
			final J3.g_2 pairUnitednations = A2.l_2.I("united nations", "\ud83c\uddfa\ud83c\uddf3");
			final J3.g_2 pairUsa = A2.l_2.I("usa", "\ud83c\uddfa\ud83c\uddf8");
			// united states and usa share a string.
			final J3.g_2 pairUnitedstates = A2.l_2.I("united states", "\ud83c\uddfa\ud83c\uddf8");
			final J3.g_2 pairUruguay = A2.l_2.I("uruguay", "\ud83c\uddfa\ud83c\uddfe");
			final J3.g_2 pairUzbekistan = A2.l_2.I("uzbekistan", "\ud83c\uddfa\ud83c\uddff");
			final J3.g_2 pairVatican = A2.l_2.I("vatican", "\ud83c\uddfb\ud83c\udde6");
			final J3.g_2 pairSaintvincentgrenadines = A2.l_2.I("saint vincent grenadines", "\ud83c\uddfb\ud83c\udde8");
			final J3.g_2 pairVenezuela = A2.l_2.I("venezuela", "\ud83c\uddfb\ud83c\uddea");
			final J3.g_2 pairBritishvirginislands = A2.l_2.I("british virgin islands", "\ud83c\uddfb\ud83c\uddec");
			final J3.g_2 pairUsvirginislands = A2.l_2.I("us virgin islands", "\ud83c\uddfb\ud83c\uddee");
			final J3.g_2 pairVietnam = A2.l_2.I("vietnam", "\ud83c\uddfb\ud83c\uddf3");
			final J3.g_2 pairVanuatu = A2.l_2.I("vanuatu", "\ud83c\uddfb\ud83c\uddfa");
			final J3.g_2 pairWallisfutuna = A2.l_2.I("wallis futuna", "\ud83c\uddfc\ud83c\uddeb");
			final J3.g_2 pairSamoa = A2.l_2.I("samoa", "\ud83c\uddfc\ud83c\uddf8");
			final J3.g_2 pairKosovo = A2.l_2.I("kosovo", "\ud83c\uddfd\ud83c\uddf0");
			final J3.g_2 pairYemen = A2.l_2.I("yemen", "\ud83c\uddfe\ud83c\uddea");
			final J3.g_2 pairMayotte = A2.l_2.I("mayotte", "\ud83c\uddfe\ud83c\uddf9");
			final J3.g_2 pairSouthafrica = A2.l_2.I("south africa", "\ud83c\uddff\ud83c\udde6");
			final J3.g_2 pairZambia = A2.l_2.I("zambia", "\ud83c\uddff\ud83c\uddf2");
			final J3.g_2 pairZimbabwe = A2.l_2.I("zimbabwe", "\ud83c\uddff\ud83c\uddfc");
			// Five names share this one string: distorted face, distorted, warped face,
			// overwhelmed and confused face. confused face gives the key confusedface, which is
			// separate from the confused name near the top.
			final J3.g_2 pairDistortedface = A2.l_2.I("distorted face", "\ud83e\udeea");
			final J3.g_2 pairDistorted = A2.l_2.I("distorted", "\ud83e\udeea");
			final J3.g_2 pairWarpedface = A2.l_2.I("warped face", "\ud83e\udeea");
			final J3.g_2 pairOverwhelmed = A2.l_2.I("overwhelmed", "\ud83e\udeea");
			final J3.g_2 pairConfusedface = A2.l_2.I("confused face", "\ud83e\udeea");
			// Five names share this string, and each multi-word name adds its underscore and
			// compact spellings.
			final J3.g_2 pairFightcloud = A2.l_2.I("fight cloud", "\ud83e\udeef");
			final J3.g_2 pairFighting = A2.l_2.I("fighting", "\ud83e\udeef");
			final J3.g_2 pairDustcloud = A2.l_2.I("dust cloud", "\ud83e\udeef");
			final J3.g_2 pairCartoonfight = A2.l_2.I("cartoon fight", "\ud83e\udeef");
			final J3.g_2 pairBrawl = A2.l_2.I("brawl", "\ud83e\udeef");
			// orca, killer whale and orca whale share a string, separate from whale and whale2.
			final J3.g_2 pairOrca = A2.l_2.I("orca", "\ud83e\udecd");
			final J3.g_2 pairKillerwhale = A2.l_2.I("killer whale", "\ud83e\udecd");
			final J3.g_2 pairOrcawhale = A2.l_2.I("orca whale", "\ud83e\udecd");
			// Five names share this string, from hairy creature to cryptid.
			final J3.g_2 pairHairycreature = A2.l_2.I("hairy creature", "\ud83e\udec8");
			final J3.g_2 pairBigfoot = A2.l_2.I("bigfoot", "\ud83e\udec8");
			final J3.g_2 pairSasquatch = A2.l_2.I("sasquatch", "\ud83e\udec8");
			final J3.g_2 pairYeti = A2.l_2.I("yeti", "\ud83e\udec8");
			final J3.g_2 pairCryptid = A2.l_2.I("cryptid", "\ud83e\udec8");
			// trombone, brass and slide trombone share a string.
			final J3.g_2 pairTrombone = A2.l_2.I("trombone", "\ud83e\ude8a");
			final J3.g_2 pairBrass = A2.l_2.I("brass", "\ud83e\ude8a");
			final J3.g_2 pairSlidetrombone = A2.l_2.I("slide trombone", "\ud83e\ude8a");
			// landslide, mudslide and avalanche share a string.
			final J3.g_2 pairLandslide = A2.l_2.I("landslide", "\ud83d\uded8");
			final J3.g_2 pairMudslide = A2.l_2.I("mudslide", "\ud83d\uded8");
			final J3.g_2 pairAvalanche = A2.l_2.I("avalanche", "\ud83d\uded8");
			// treasure chest, treasure, pirate chest and loot share a string.
			final J3.g_2 pairTreasurechest = A2.l_2.I("treasure chest", "\ud83e\ude8e");
			final J3.g_2 pairTreasure = A2.l_2.I("treasure", "\ud83e\ude8e");
			final J3.g_2 pairPiratechest = A2.l_2.I("pirate chest", "\ud83e\ude8e");
			final J3.g_2 pairLoot = A2.l_2.I("loot", "\ud83e\ude8e");
			// From here on the strings are plain text. They are registered only if the resource
			// also lists the exact same text as a line; otherwise the null check skips them like
			// any other unmatched string.
			final J3.g_2 pairSmileemoticon = A2.l_2.I("smile emoticon", ":)");
			// happy and smile emoticon share the string :).
			final J3.g_2 pairHappy = A2.l_2.I("happy", ":)");
			final J3.g_2 pairGrinemoticon = A2.l_2.I("grin emoticon", ":D");
			final J3.g_2 pairBigsmile = A2.l_2.I("big smile", ":-D");
			final J3.g_2 pairContent = A2.l_2.I("content", ":]");
			final J3.g_2 pairSmirkemoticon = A2.l_2.I("smirk emoticon", ":>");
			final J3.g_2 pairAnimesmile = A2.l_2.I("anime smile", "^_^");
			final J3.g_2 pairCute = A2.l_2.I("cute", "^.^");
			final J3.g_2 pairHappyface = A2.l_2.I("happy face", "^^");
			final J3.g_2 pairReversesmile = A2.l_2.I("reverse smile", "(:");
			final J3.g_2 pairEqualsmile = A2.l_2.I("equal smile", "=)");
			final J3.g_2 pairEqualgrin = A2.l_2.I("equal grin", "=D");
			final J3.g_2 pairSad = A2.l_2.I("sad", ":(");
			final J3.g_2 pairCrying = A2.l_2.I("crying", ";(");
			final J3.g_2 pairFrown = A2.l_2.I("frown", ":-(");
			final J3.g_2 pairUpset = A2.l_2.I("upset", ":-[");
			final J3.g_2 pairDespair = A2.l_2.I("despair", "D:");
			final J3.g_2 pairReversesad = A2.l_2.I("reverse sad", "):");
			final J3.g_2 pairTears = A2.l_2.I("tears", "T_T");
			final J3.g_2 pairSobbing = A2.l_2.I("sobbing", ";_;");
			final J3.g_2 pairDoubletears = A2.l_2.I("double tears", "TT");
			final J3.g_2 pairWinkemoticon = A2.l_2.I("wink emoticon", ";)");
			final J3.g_2 pairWinky = A2.l_2.I("winky", ";-)");
			final J3.g_2 pairWinktongue = A2.l_2.I("wink tongue", ";P");
			final J3.g_2 pairCheekywink = A2.l_2.I("cheeky wink", ";D");
			final J3.g_2 pairTongueemoticon = A2.l_2.I("tongue emoticon", ":P");
			final J3.g_2 pairTongueout = A2.l_2.I("tongue out", ":-P");
			// Lookups are case-sensitive, so :p here and :P on the tongue emoticon name are
			// different byKey keys that need separate resource lines.
			final J3.g_2 pairPlayful = A2.l_2.I("playful", ":p");
			final J3.g_2 pairRaspberry = A2.l_2.I("raspberry", ":-p");
			final J3.g_2 pairEqualtongue = A2.l_2.I("equal tongue", "=P");
			final J3.g_2 pairSilly = A2.l_2.I("silly", ":b");
			final J3.g_2 pairSurprised = A2.l_2.I("surprised", ":O");
			final J3.g_2 pairGasp = A2.l_2.I("gasp", ":0");
			final J3.g_2 pairShocked = A2.l_2.I("shocked", ":-O");
			final J3.g_2 pairWideeyes = A2.l_2.I("wide eyes", "O_O");
			final J3.g_2 pairStunned = A2.l_2.I("stunned", "o_o");
			final J3.g_2 pairAmazed = A2.l_2.I("amazed", "O.O");
			final J3.g_2 pairBewildered = A2.l_2.I("bewildered", "o_O");
			final J3.g_2 pairNeutral = A2.l_2.I("neutral", ":|");
			final J3.g_2 pairStraightface = A2.l_2.I("straight face", ":-|");
			final J3.g_2 pairBored = A2.l_2.I("bored", "-_-");
			final J3.g_2 pairUnimpressed = A2.l_2.I("unimpressed", "=_=");
			final J3.g_2 pairSkeptical = A2.l_2.I("skeptical", ":/");
			final J3.g_2 pairUnsure = A2.l_2.I("unsure", ":-/");
			// The Java literal holds one backslash, written as two in source. The matching
			// resource line must contain a colon followed by a single backslash.
			final J3.g_2 pairConfusedemoticon = A2.l_2.I("confused emoticon", ":\\");
			final J3.g_2 pairUncertain = A2.l_2.I("uncertain", ":-\\");
			final J3.g_2 pairKissemoticon = A2.l_2.I("kiss emoticon", ":*");
			final J3.g_2 pairSmooch = A2.l_2.I("smooch", ":-*");
			// love and heart emoticon share the string <3.
			final J3.g_2 pairLove = A2.l_2.I("love", "<3");
			final J3.g_2 pairHeartemoticon = A2.l_2.I("heart emoticon", "<3");
			final J3.g_2 pairAngryemoticon = A2.l_2.I("angry emoticon", ">:(");
			final J3.g_2 pairEvilsmile = A2.l_2.I("evil smile", ">:)");
			final J3.g_2 pairDevious = A2.l_2.I("devious", ">:D");
			final J3.g_2 pairCatfaceemoticon = A2.l_2.I("cat face emoticon", ":3");
			final J3.g_2 pairKitty = A2.l_2.I("kitty", "=3");
			final J3.g_2 pairWorriedemoticon = A2.l_2.I("worried emoticon", ":s");
			final J3.g_2 pairAnxious = A2.l_2.I("anxious", ":-s");
			final J3.g_2 pairLaughing = A2.l_2.I("laughing", "XD");
			// xD and the XD of laughing differ in case, so they are separate lookups. X-D and x-D
			// below follow the same rule.
			final J3.g_2 pairLol = A2.l_2.I("lol", "xD");
			final J3.g_2 pairRofl = A2.l_2.I("rofl", "X-D");
			final J3.g_2 pairDyinglaughing = A2.l_2.I("dying laughing", "x-D");
			final J3.g_2 pairSillylaugh = A2.l_2.I("silly laugh", "Xp");
			final J3.g_2 pairCrazylaugh = A2.l_2.I("crazy laugh", "XP");
			final J3.g_2 pairHappytears = A2.l_2.I("happy tears", ":')");
			final J3.g_2 pairSadtears = A2.l_2.I("sad tears", ":'(");
			final J3.g_2 pairCryingsad = A2.l_2.I("crying sad", "D':");
			final J3.g_2 pairPacman = A2.l_2.I("pacman", ":v");
			final J3.g_2 pairBirdemoticon = A2.l_2.I("bird emoticon", ":V");
			// The doubled backslash in source is one character in the string. shrug emoticon, idk
			// and whatever all share this text.
			final J3.g_2 pairShrugemoticon = A2.l_2.I("shrug emoticon", "\u00af\\_(\u30c4)_/\u00af");
			final J3.g_2 pairIdk = A2.l_2.I("idk", "\u00af\\_(\u30c4)_/\u00af");
			final J3.g_2 pairWhatever = A2.l_2.I("whatever", "\u00af\\_(\u30c4)_/\u00af");
			// table flip, flip table and rage flip share one string.
			final J3.g_2 pairTableflip = A2.l_2.I("table flip", "(\u256f\u00b0\u25a1\u00b0)\u256f\ufe35\u253b\u2501\u253b");
			final J3.g_2 pairFliptable = A2.l_2.I("flip table", "(\u256f\u00b0\u25a1\u00b0)\u256f\ufe35\u253b\u2501\u253b");
			final J3.g_2 pairRageflip = A2.l_2.I("rage flip", "(\u256f\u00b0\u25a1\u00b0)\u256f\ufe35\u253b\u2501\u253b");
			final J3.g_2 pairUnfliptable = A2.l_2.I("unflip table", "\u252c\u2500\u252c\u30ce(\u00ba_\u00ba\u30ce)");
			final J3.g_2 pairPutbacktable = A2.l_2.I("put back table", "\u252c\u2500\u252c\u30ce(\u00ba_\u00ba\u30ce)");
			final J3.g_2 pairAngryflip = A2.l_2.I("angry flip", "(\u30ce\u0ca0\u76ca\u0ca0)\u30ce\u5f61\u253b\u2501\u253b");
			final J3.g_2 pairRageemoticon = A2.l_2.I("rage emoticon", "(\u30ce\u0ca0\u76ca\u0ca0)\u30ce\u5f61\u253b\u2501\u253b");
			// The string begins with an opening parenthesis and a space. readLine does not trim,
			// so the resource line must keep that space for the lookup to match.
			final J3.g_2 pairLenny = A2.l_2.I("lenny", "( \u0361\u00b0 \u035c\u0296 \u0361\u00b0)");
			final J3.g_2 pairLennyface = A2.l_2.I("lenny face", "( \u0361\u00b0 \u035c\u0296 \u0361\u00b0)");
			final J3.g_2 pairSuggestive = A2.l_2.I("suggestive", "( \u0361\u00b0 \u035c\u0296 \u0361\u00b0)");
			final J3.g_2 pairDisapproval = A2.l_2.I("disapproval", "\u0ca0_\u0ca0");
			final J3.g_2 pairDisapprove = A2.l_2.I("disapprove", "\u0ca0_\u0ca0");
			final J3.g_2 pairLookofdisapproval = A2.l_2.I("look of disapproval", "\u0ca0_\u0ca0");
			// The apostrophes are ordinary characters in a double-quoted literal. fight, fists up
			// and ready to fight share this string.
			final J3.g_2 pairFight = A2.l_2.I("fight", "(\u0e07'\u0300-'\u0301)\u0e07");
			final J3.g_2 pairFistsup = A2.l_2.I("fists up", "(\u0e07'\u0300-'\u0301)\u0e07");
			final J3.g_2 pairReadytofight = A2.l_2.I("ready to fight", "(\u0e07'\u0300-'\u0301)\u0e07");
			final J3.g_2 pairHappyeyes = A2.l_2.I("happy eyes", "(\u25d5\u203f\u25d5)");
			final J3.g_2 pairSparkleeyes = A2.l_2.I("sparkle eyes", "(\u3065\uff61\u25d5\u203f\u203f\u25d5\uff61)\u3065");
			final J3.g_2 pairHug = A2.l_2.I("hug", "(\u3065\uff61\u25d5\u203f\u203f\u25d5\uff61)\u3065");
			final J3.g_2 pairCuteface = A2.l_2.I("cute face", "(\uff61\u25d5\u203f\u25d5\uff61)");
			final J3.g_2 pairExcited = A2.l_2.I("excited", "\u0669(\u25d5\u203f\u25d5\uff61)\u06f6");
			final J3.g_2 pairFlowergirl = A2.l_2.I("flower girl", "(\u273f\u25e0\u203f\u25e0)");
			final J3.g_2 pairPeaceful = A2.l_2.I("peaceful", "(\u25e1\u203f\u25e1\u273f)");
			final J3.g_2 pairPuppyeyes = A2.l_2.I("puppy eyes", "(\u1d54\u1d25\u1d54)");
			final J3.g_2 pairSunglassesemoticon = A2.l_2.I("sunglasses emoticon", "(\u2310\u25a0_\u25a0)");
			final J3.g_2 pairDealwithit = A2.l_2.I("deal with it", "(\u2310\u25a0_\u25a0)");
			final J3.g_2 pairPuttingonglasses = A2.l_2.I("putting on glasses", "( \u2022_\u2022)>\u2310\u25a0-\u25a0");
			// taking off glasses uses a different string from putting on glasses, so the two names
			// reach different entries.
			final J3.g_2 pairTakingoffglasses = A2.l_2.I("taking off glasses", "(\u2022_\u2022)");
			final J3.g_2 pairCryingface = A2.l_2.I("crying face", "(\u2565\ufe4f\u2565)");
			final J3.g_2 pairSobbingface = A2.l_2.I("sobbing face", "(\u0ca5\ufe4f\u0ca5)");
			final J3.g_2 pairSadface = A2.l_2.I("sad face", "(\u0628_\u0628)");
			final J3.g_2 pairTeary = A2.l_2.I("teary", "(\u25d5\ufe35\u25d5)");
			final J3.g_2 pairSmug = A2.l_2.I("smug", "(\u00ac\u203f\u00ac)");
			final J3.g_2 pairSuggestivewink = A2.l_2.I("suggestive wink", "( \u0361~ \u035c\u0296 \u0361\u00b0)");
			final J3.g_2 pairSurprise = A2.l_2.I("surprise", "(\u2299_\u2299)");
			final J3.g_2 pairPointing = A2.l_2.I("pointing", "(\u261e\uff9f\u2200\uff9f)\u261e");
			final J3.g_2 pairStare = A2.l_2.I("stare", "(\u2609_\u2609)");
			final J3.g_2 pairDenko = A2.l_2.I("denko", "(\u00b4\uff65\u03c9\uff65`)");
			final J3.g_2 pairRelaxed = A2.l_2.I("relaxed", "(\u2500\u203f\u203f\u2500)");
			// magic and sparkle share a string.
			final J3.g_2 pairMagic = A2.l_2.I("magic", "(\uff89\u25d5\u30ee\u25d5)\uff89*:\u30fb\uff9f\u2727");
			final J3.g_2 pairSparkle = A2.l_2.I("sparkle", "(\uff89\u25d5\u30ee\u25d5)\uff89*:\u30fb\uff9f\u2727");
			final J3.g_2 pairDancing = A2.l_2.I("dancing", "\u261c(\u2312\u25bd\u2312)\u261e");
			final J3.g_2 pairSinging = A2.l_2.I("singing", "\u266a(\u00b4\u03b5`)");
			final J3.g_2 pairKissy = A2.l_2.I("kissy", "(\u02d8\u00b3\u02d8)\u2665");
			final J3.g_2 pairLoveeyes = A2.l_2.I("love eyes", "(\u2661\u203f\u2661)");
			final J3.g_2 pairFlowerface = A2.l_2.I("flower face", "(\u25d5\u03c9\u25d5\u273f)");
			final J3.g_2 pairCatemoticon = A2.l_2.I("cat emoticon", "(=^\uff65\u03c9\uff65^=)");
			final J3.g_2 pairKittyface = A2.l_2.I("kitty face", "(^\u30fb\u03c9\u30fb^)");
			final J3.g_2 pairMeow = A2.l_2.I("meow", "(=^\u2025^=)");
			final J3.g_2 pairCatwave = A2.l_2.I("cat wave", "(^._.^)\uff89");
			final J3.g_2 pairAngryfists = A2.l_2.I("angry fists", "(\u0e07 \u0360\u00b0 \u035f\u0296 \u0361\u00b0)\u0e07");
			final J3.g_2 pairDoubleshrug = A2.l_2.I("double shrug", "\u4e41(\u30c4)\u310f");
			final J3.g_2 pairLennyshrug = A2.l_2.I("lenny shrug", "\u00af\\_( \u0361\u00b0 \u035c\u0296 \u0361\u00b0)_/\u00af");
			final J3.g_2 pairTired = A2.l_2.I("tired", "(\u30b7_ _)\u30b7");
			// bear face and bear emoticon share a string.
			final J3.g_2 pairBearface = A2.l_2.I("bear face", "\u0295\u2022\u1d25\u2022\u0294");
			final J3.g_2 pairBearemoticon = A2.l_2.I("bear emoticon", "\u0295\u2022\u1d25\u2022\u0294");
			final J3.g_2 pairOmegaface = A2.l_2.I("omega face", "(\u2022\u03c9\u2022)");
			final J3.g_2 pairCircleeyes = A2.l_2.I("circle eyes", "(\u25d4\u203f\u25d4)");
			final J3.g_2 pairHearteyesemoticon = A2.l_2.I("heart eyes emoticon", "(\uff61\u2665\u203f\u2665\uff61)");
			final J3.g_2 pairSparklemagic = A2.l_2.I("sparkle magic", "\u2727*\u3002\u30fe(\uff61>v<\uff61)\uff89\uff9e*\u3002\u2727");
			final J3.g_2 pairBigsmileface = A2.l_2.I("big smile face", "(*^\u203f^*)");
			final J3.g_2 pairContentface = A2.l_2.I("content face", "(\u275b\u1d17\u275b)");
			final J3.g_2 pairWaveemoticon = A2.l_2.I("wave emoticon", "(\u30ce^_^)\u30ce");
			final J3.g_2 pairVictoryemoticon = A2.l_2.I("victory emoticon", "(\u0e51\u2022\u0300\u3142\u2022\u0301)\u0648\u2727");
			// The last pair declared. A new pair must be declared and also added to the emojis
			// array, because only the array reaches the loop.
			final J3.g_2 pairWizard = A2.l_2.I("wizard", "(\u2229^o^)\u2283\u2501\u2606\uff9f.*\uff65\uff61");
			// Gathers every local declared above into one array, which is the only input to the
			// loop that follows. A local left out of this list has no effect on byAlias or
			// primaryNames.
			final J3.g_2[] emojis = new J3.g_2[] {
				pairGrinning, pairSmiley, pairSmile, pairGrin, pairSatisfied, pairSweatsmile, pairJoy, pairWink, pairBlush, pairInnocent,
			pairHearteyes, pairKissingheart, pairKissing, pairKissingcloseeyes, pairKissingsmilingeyes, pairYum, pairStuckouttongue, pairStuckouttongueWinkingeye, pairStuckouttongueCloseeyes, pairMoneymouth,
			pairHugging, pairNerd, pairSunglasses, pairStarstruck, pairPartying, pairNeutralface, pairExpressionless, pairNomouth, pairSmirk, pairUnamused,
			pairGrimacing, pairFacewithrollingeyes, pairRelieved, pairPensive, pairSleepy, pairSleeping, pairDrooling, pairThinking, pairShushing, pairLying,
			pairZippermouth, pairRaisedeyebrow, pairMonocle, pairMask, pairDizzyface, pairConfused, pairWorried, pairOpenmouth, pairHushed, pairAstonished,
			pairFlushed, pairFrowning, pairAnguished, pairFearful, pairColdsweat, pairDisappointedrelieved, pairCry, pairSob, pairScream, pairConfounded,
			pairPersevere, pairDisappointed, pairSweat, pairWeary, pairTiredface, pairTriumph, pairRage, pairAngry, pairFacewithsymbols, pairExplodinghead,
			pairNauseated, pairVomiting, pairSneezing, pairHot, pairCold, pairWoozy, pairDead, pairSkull, pairSmilingimp, pairImp,
			pairPoop, pairShit, pairGhost, pairAlien, pairRobot, pairJackolantern, pairPumpkin, pairHalloween, pairClown, pairOgre,
			pairGoblin, pairSkullcrossbones, pairWave, pairRaisedbackofhand, pairRaisedhand, pairVulcan, pairOkhand, pairPinchinghand, pairVictory, pairCrossedfingers,
			pairLoveyougesture, pairRockon, pairCallme, pairThumbsup, pairThumbsup2, pairK1, pairThumbsdown, pairThumbsdown2, pairK2, pairFist,
			pairPunch, pairLeftfist, pairRightfist, pairClap, pairRaisedhands, pairOpenhands, pairPalmsup, pairHandshake, pairPray, pairWritinghand,
			pairNailpolish, pairSelfie, pairMuscle, pairFlex, pairLeg, pairFoot, pairEar, pairNose, pairBrain, pairTooth,
			pairBone, pairEyes, pairEye, pairTongue, pairLips, pairBaby, pairChild, pairBoy, pairGirl, pairMan,
			pairWoman, pairOlderman, pairOlderwoman, pairPersonfrowning, pairPersonpouting, pairNogood, pairOkperson, pairTippinghand, pairRaisinghand, pairBowing,
			pairFacepalm, pairShrug, pairPolice, pairDetective, pairGuard, pairConstruction, pairPrince, pairPrincess, pairTurban, pairManwithcap,
			pairBride, pairPregnant, pairSanta, pairMrsclaus, pairSuperhero, pairSupervillain, pairMage, pairFairy, pairVampire, pairMerperson,
			pairElf, pairGenie, pairZombie, pairKiss, pairLoveletter, pairCupid, pairGiftheart, pairSparklingheart, pairGrowingheart, pairBeatingheart,
			pairRevolvinghearts, pairTwohearts, pairHeartdecoration, pairHeartexclamation, pairBrokenheart, pairHeart, pairRedheart, pairOrangeheart, pairYellowheart, pairGreenheart,
			pairBlueheart, pairPurpleheart, pairBlackheart, pairWhiteheart, pairBrownheart, pairCat, pairCatface, pairCat2, pairDog, pairDogface,
			pairDog2, pairMonkeyface, pairMonkey, pairSeenoevil, pairHearnoevil, pairSpeaknoevil, pairHorse, pairHorseface, pairRacehorse, pairUnicorn,
			pairCow, pairCowface, pairCow2, pairOx, pairPig, pairPigface, pairPig2, pairPignose, pairBoar, pairMouse,
			pairMouseface, pairMouse2, pairRat, pairHamster, pairRabbit, pairRabbitface, pairRabbit2, pairChipmunk, pairBear, pairPanda,
			pairKoala, pairTiger, pairTigerface, pairTiger2, pairLion, pairLeopard, pairWolf, pairFox, pairRaccoon, pairGorilla,
			pairElephant, pairRhino, pairHippopotamus, pairHippo, pairCamel, pairDromedary, pairGiraffe, pairZebra, pairDeer, pairKangaroo,
			pairBadger, pairLlama, pairHedgehog, pairBat, pairSloth, pairOtter, pairSkunk, pairOrangutan, pairChicken, pairRooster,
			pairHatchingchick, pairChick, pairBabychick, pairBird, pairPenguin, pairDove, pairEagle, pairDuck, pairSwan, pairOwl,
			pairFlamingo, pairPeacock, pairParrot, pairTurkey, pairWhale, pairWhale2, pairDolphin, pairFish, pairTropicalfish, pairBlowfish,
			pairShark, pairOctopus, pairShell, pairCrab, pairLobster, pairShrimp, pairSquid, pairOyster, pairSnail, pairButterfly,
			pairBug, pairAnt, pairBee, pairHoneybee, pairBeetle, pairLadybug, pairCricket, pairCockroach, pairSpider, pairSpiderweb,
			pairScorpion, pairMosquito, pairFly, pairWorm, pairMicrobe, pairCrocodile, pairTurtle, pairSnake, pairLizard, pairDragon,
			pairDragonface, pairTrex, pairDinosaur, pairSauropod, pairBouquet, pairCherryblossom, pairBlossom, pairTulip, pairRose, pairWiltedflower,
			pairHibiscus, pairSunflower, pairSeedling, pairEvergreentree, pairTree, pairDeciduoustree, pairPalmtree, pairCactus, pairEarofrice, pairHerb,
			pairShamrock, pairFourleafclover, pairClover, pairMapleleaf, pairFallenleaf, pairLeaves, pairMushroom, pairGrapes, pairMelon, pairWatermelon,
			pairTangerine, pairOrange, pairLemon, pairBanana, pairPineapple, pairMango, pairApple, pairGreenapple, pairPear, pairPeach,
			pairCherries, pairStrawberry, pairBlueberries, pairKiwi, pairTomato, pairOlive, pairCoconut, pairAvocado, pairEggplant, pairPotato,
			pairCarrot, pairCorn, pairHotpepper, pairPepper, pairCucumber, pairLeafygreen, pairBroccoli, pairGarlic, pairOnion, pairPeanuts,
			pairChestnut, pairBread, pairCroissant, pairBaguette, pairFlatbread, pairPretzel, pairBagel, pairPancakes, pairWaffle, pairCheese,
			pairMeatonbone, pairPoultryleg, pairBacon, pairHamburger, pairBurger, pairFries, pairPizza, pairHotdog, pairHotdog2, pairSandwich,
			pairTaco, pairBurrito, pairTamale, pairStuffedflatbread, pairFalafel, pairEgg, pairCooking, pairFriedegg, pairShallowpan, pairStew,
			pairFondue, pairBowlwithspoon, pairSalad, pairPopcorn, pairButter, pairSalt, pairCannedfood, pairBento, pairRicecracker, pairRiceball,
			pairRice, pairCurry, pairRamen, pairSpaghetti, pairSweetpotato, pairOden, pairSushi, pairFriedshrimp, pairFishcake, pairMooncake,
			pairDango, pairDumpling, pairFortunecookie, pairTakeoutbox, pairIcecream, pairShavedice, pairIcecream2, pairDoughnut, pairDonut, pairCookie,
			pairBirthday, pairBirthdaycake, pairCake, pairShortcake, pairCupcake, pairPie, pairChocolate, pairCandy, pairLollipop, pairCustard,
			pairHoneypot, pairBabybottle, pairMilk, pairCoffee, pairTea, pairTeacup, pairSake, pairChampagne, pairWine, pairWineglass,
			pairCocktail, pairTropicaldrink, pairBeer, pairBeers, pairClinkingglasses, pairTumbler, pairWhiskey, pairCupwithstraw, pairBubbletea, pairBeveragebox,
			pairMate, pairIce, pairChopsticks, pairKnifeforkplate, pairForkknife, pairForkandknife, pairSpoon, pairKitchenknife, pairAmphora, pairEarthglobe,
			pairGlobe, pairWorld, pairMap, pairCompass, pairMountain, pairSnowcappedmountain, pairVolcano, pairMountfuji, pairCamping, pairBeach,
			pairDesert, pairIsland, pairStadium, pairBuilding, pairHouse, pairHome, pairHousebuilding, pairOffice, pairPostoffice, pairHospital,
			pairBank, pairHotel, pairLovehotel, pairConveniencestore, pairSchool, pairDepartmentstore, pairFactory, pairCastle, pairEuropeancastle, pairJapanesecastle,
			pairWedding, pairTokyotower, pairStatueofliberty, pairChurch, pairMosque, pairHindutemple, pairSynagogue, pairKaaba, pairFountain, pairTent,
			pairFoggy, pairNight, pairCitysunset, pairCitysunrise, pairBridge, pairFerriswheel, pairRollercoaster, pairCarousel, pairBarber, pairCircus,
			pairLocomotive, pairTrain, pairRailwaycar, pairHighspeedtrain, pairBullettrain, pairTrain2, pairMetro, pairLightrail, pairStation, pairTram,
			pairMonorail, pairMountainrailway, pairTramcar, pairBus, pairOncomingbus, pairTrolleybus, pairMinibus, pairAmbulance, pairFireengine, pairPolicecar,
			pairOncomingpolicecar, pairTaxi, pairOncomingtaxi, pairCar, pairAutomobile, pairOncomingautomobile, pairSuv, pairPickup, pairTruck, pairLorry,
			pairTractor, pairRacingcar, pairMotorcycle, pairScooter, pairManualwheelchair, pairMotorizedwheelchair, pairAutorickshaw, pairBike, pairBicycle, pairKickscooter,
			pairSkateboard, pairRollerskate, pairBusstop, pairFuel, pairGas, pairAnchor, pairBoat, pairSailboat, pairCanoe, pairSpeedboat,
			pairPassengership, pairFerry, pairShip, pairAirplane, pairPlane, pairSmallairplane, pairDepartures, pairArrivals, pairParachute, pairHelicopter,
			pairSuspensionrailway, pairMountaincableway, pairAerialtramway, pairSatellite, pairRocket, pairFlyingsaucer, pairUfo, pairClock, pairAlarmclock, pairStopwatch,
			pairTimer, pairHourglass, pairWatch, pairSun, pairSunny, pairMoon, pairStar, pairStars, pairCloud, pairPartlysunny,
			pairThunder, pairRain, pairUmbrella, pairUmbrellawithrain, pairSnowflake, pairSnow, pairSnowman, pairWind, pairCyclone, pairRainbow,
			pairLightning, pairZap, pairFire, pairFlame, pairDroplet, pairWater, pairOcean, pairWaterwave, pairSoccer, pairBaseball,
			pairBasketball, pairVolleyball, pairFootball, pairRugby, pairTennis, pairFlyingdisc, pairBowling, pairCricketgame, pairFieldhockey, pairIcehockey,
			pairLacrosse, pairPingpong, pairBadminton, pairBoxingglove, pairMartialarts, pairGoal, pairGolf, pairIceskate, pairFishing, pairDiving,
			pairRunningshirt, pairSki, pairSled, pairCurling, pairDart, pairTarget, pairYoyo, pairKite, pairPool, pairK8ball,
			pairVideogame, pairController, pairJoystick, pairSlotmachine, pairGamedie, pairDice, pairChess, pairPuzzle, pairTeddybear, pairPinata,
			pairNestingdolls, pairArt, pairPalette, pairPerformingarts, pairTheater, pairTicket, pairTickets, pairFilmframes, pairMoviecamera, pairClapperboard,
			pairMicrophone, pairHeadphones, pairRadio, pairSaxophone, pairAccordion, pairGuitar, pairMusicalkeyboard, pairPiano, pairTrumpet, pairViolin,
			pairBanjo, pairDrum, pairLongdrum, pairParty, pairTada, pairConfettiball, pairConfetti, pairBalloon, pairRibbon, pairGift,
			pairPresent, pairChristmas, pairChristmastree, pairSparkler, pairFireworks, pairFirecracker, pairSparkles, pairTrophy, pairMedal, pairSportsmedal,
			pairGoldmedal, pairFirstplace, pairSilvermedal, pairSecondplace, pairBronzemedal, pairThirdplace, pairMilitarymedal, pairCrown, pairReminderribbon, pairRunningshoe,
			pairShoe, pairHighheel, pairSandal, pairBalletshoes, pairBoot, pairWomanshat, pairTophat, pairGraduationcap, pairBilledcap, pairHelmet,
			pairLipstick, pairRing, pairGem, pairGlasses, pairDarksunglasses, pairGoggles, pairLabcoat, pairSafetyvest, pairNecktie, pairShirt,
			pairJeans, pairScarf, pairGloves, pairCoat, pairSocks, pairDress, pairKimono, pairSari, pairOnepiecesuit, pairBriefs,
			pairShorts, pairBikini, pairWomansclothes, pairPurse, pairHandbag, pairPouch, pairBriefcase, pairBackpack, pairThongsandal, pairLuggage,
			pairPhone, pairMobilephone, pairCalling, pairTelephone, pairPager, pairFax, pairBattery, pairPlug, pairComputer, pairLaptop,
			pairDesktop, pairPrinter, pairKeyboard, pairComputermouse, pairTrackball, pairDisk, pairFloppy, pairCd, pairDvd, pairAbacus,
			pairCamera, pairCameraflash, pairVideocamera, pairMovie, pairProjector, pairTv, pairTelevision, pairVhs, pairMagnifyingglass, pairMag,
			pairSearch, pairCandle, pairBulb, pairLightbulb, pairFlashlight, pairLantern, pairDiyalamp, pairNotebook, pairClosedbook, pairOpenbook,
			pairBook, pairBooks, pairLedger, pairPagewithcurl, pairScroll, pairPagefacingup, pairNewspaper, pairBookmark, pairLabel, pairMoneybag,
			pairMoneybag2, pairYen, pairDollar, pairCash, pairEuro, pairPound, pairMoneywithwings, pairCreditcard, pairReceipt, pairEnvelope,
			pairEmail, pairEmail2, pairIncomingenvelope, pairEnvelopewitharrow, pairOutbox, pairInbox, pairPackage, pairMailbox, pairMailboxclosed, pairMailboxwithmail,
			pairMailboxwithnomail, pairPostbox, pairBallotbox, pairPencil, pairPen, pairFountainpen, pairPaintbrush, pairCrayon, pairMemo, pairFilefolder,
			pairOpenfilefolder, pairDividers, pairCalendar, pairDate, pairSpiralcalendar, pairCardindex, pairChartincreasing, pairChartdecreasing, pairBarchart, pairClipboard,
			pairPushpin, pairPin, pairRoundpushpin, pairPaperclip, pairLinkedpaperclips, pairStraightruler, pairTriangularruler, pairScissors, pairWastebasket, pairLock,
			pairLocked, pairUnlock, pairUnlocked, pairLockwithpen, pairLockwithkey, pairKey, pairOldkey, pairHammer, pairAxe, pairPick,
			pairHammerandpick, pairHammerandwrench, pairDagger, pairSword, pairGun, pairBoomerang, pairBowandarrow, pairShield, pairCarpentrysaw, pairWrench,
			pairScrewdriver, pairNutandbolt, pairGear, pairClamp, pairBalancescale, pairProbingcane, pairLink, pairChains, pairHook, pairToolbox,
			pairMagnet, pairLadder, pairMicroscope, pairTelescope, pairSatelliteantenna, pairSyringe, pairDropofblood, pairPill, pairAdhesivebandage, pairStethoscope,
			pairXray, pairDna, pairPetridish, pairTesttube, pairThermometer, pairBroom, pairBasket, pairRollofpaper, pairToilet, pairPotablewater,
			pairShower, pairBathtub, pairBath, pairRazor, pairLotionbottle, pairSafetypin, pairSponge, pairBucket, pairToothbrush, pairSoap,
			pairMousetrap, pairMirror, pairWindow, pairBed, pairCouch, pairChair, pairDoor, pairElevator, pairPictureframe, pairK100,
			pairHundred, pairCheck, pairCheckmark, pairX, pairCross, pairCrossmark, pairQuestion, pairExclamation, pairWarning, pairCaution,
			pairNoentry, pairProhibited, pairPlus, pairMinus, pairMultiply, pairDivide, pairInfinity, pairRecycle, pairCopyright, pairRegistered,
			pairTrademark, pairZzz, pairSleep, pairBoom, pairCollision, pairSweatdrops, pairDash, pairHole, pairBomb, pairSpeechballoon,
			pairThoughtballoon, pairAnger, pairRightanger, pairUparrow, pairDownarrow, pairLeftarrow, pairRightarrow, pairArrowup, pairArrowdown, pairArrowleft,
			pairArrowright, pairArrowsclockwise, pairArrowscounterclockwise, pairBack, pairEnd, pairOn, pairSoon, pairTop, pairStarofdavid, pairOm,
			pairWheelofdharma, pairYinyang, pairLatincross, pairOrthodoxcross, pairStarandcrescent, pairPeace, pairMenorah, pairSixpointedstar, pairAries, pairTaurus,
			pairGemini, pairCancer, pairLeo, pairVirgo, pairLibra, pairScorpius, pairSagittarius, pairCapricorn, pairAquarius, pairPisces,
			pairOphiuchus, pairCheckeredflag, pairFlag, pairTriangularflag, pairCrossedflags, pairBlackflag, pairWhiteflag, pairRainbowflag, pairPirateflag, pairEngland,
			pairScotland, pairWales, pairAscensionisland, pairAndorra, pairUnitedarabemirates, pairAfghanistan, pairAntiguaandbarbuda, pairAnguilla, pairAlbania, pairArmenia,
			pairAngola, pairAntarctica, pairArgentina, pairAmericansamoa, pairAustria, pairAustralia, pairAruba, pairAlandislands, pairAzerbaijan, pairBosnia,
			pairBarbados, pairBangladesh, pairBelgium, pairBurkinafaso, pairBulgaria, pairBahrain, pairBurundi, pairBenin, pairSaintbarthelemy, pairBermuda,
			pairBrunei, pairBolivia, pairCaribbeannetherlands, pairBrazil, pairBahamas, pairBhutan, pairBouvetisland, pairBotswana, pairBelarus, pairBelize,
			pairCanada, pairCocosislands, pairCongokinshasa, pairCentralafricanrepublic, pairCongobrazzaville, pairSwitzerland, pairIvorycoast, pairCookislands, pairChile, pairCameroon,
			pairChina, pairColombia, pairClippertonisland, pairSark, pairCostarica, pairCuba, pairCapeverde, pairCuracao, pairChristmasisland, pairCyprus,
			pairCzechia, pairGermany, pairDiegogarcia, pairDjibouti, pairDenmark, pairDominica, pairDominicanrepublic, pairAlgeria, pairCeutamelilla, pairEcuador,
			pairEstonia, pairEgypt, pairWesternsahara, pairEritrea, pairSpain, pairEthiopia, pairEuropeanunion, pairFinland, pairFiji, pairFalklandislands,
			pairMicronesia, pairFaroeislands, pairFrance, pairGabon, pairUnitedkingdom, pairUk, pairGrenada, pairGeorgia, pairFrenchguiana, pairGuernsey,
			pairGhana, pairGibraltar, pairGreenland, pairGambia, pairGuinea, pairGuadeloupe, pairEquatorialguinea, pairGreece, pairSouthgeorgia, pairGuatemala,
			pairGuam, pairGuineabissau, pairGuyana, pairHongkong, pairHeardmcdonaldislands, pairHonduras, pairCroatia, pairHaiti, pairHungary, pairCanaryislands,
			pairIndonesia, pairIreland, pairIsrael, pairIsleofman, pairIndia, pairBritishindianoceanterritory, pairIraq, pairIran, pairIceland, pairItaly,
			pairJersey, pairJamaica, pairJordan, pairJapan, pairKenya, pairKyrgyzstan, pairCambodia, pairKiribati, pairComoros, pairSaintkittsnevis,
			pairNorthkorea, pairSouthkorea, pairKorea, pairKuwait, pairCaymanislands, pairKazakhstan, pairLaos, pairLebanon, pairSaintlucia, pairLiechtenstein,
			pairSrilanka, pairLiberia, pairLesotho, pairLithuania, pairLuxembourg, pairLatvia, pairLibya, pairMorocco, pairMonaco, pairMoldova,
			pairMontenegro, pairSaintmartin, pairMadagascar, pairMarshallislands, pairNorthmacedonia, pairMali, pairMyanmar, pairMongolia, pairMacau, pairNorthernmarianaislands,
			pairMartinique, pairMauritania, pairMontserrat, pairMalta, pairMauritius, pairMaldives, pairMalawi, pairMexico, pairMalaysia, pairMozambique,
			pairNamibia, pairNewcaledonia, pairNiger, pairNorfolkisland, pairNigeria, pairNicaragua, pairNetherlands, pairNorway, pairNepal, pairNauru,
			pairNiue, pairNewzealand, pairOman, pairPanama, pairPeru, pairFrenchpolynesia, pairPapuanewguinea, pairPhilippines, pairPakistan, pairPoland,
			pairSaintpierremiquelon, pairPitcairnislands, pairPuertorico, pairPalestine, pairPortugal, pairPalau, pairParaguay, pairQatar, pairReunion, pairRomania,
			pairSerbia, pairRussia, pairRwanda, pairSaudiarabia, pairSolomonislands, pairSeychelles, pairSudan, pairSweden, pairSingapore, pairSainthelena,
			pairSlovenia, pairSvalbardjanmayen, pairSlovakia, pairSierraleone, pairSanmarino, pairSenegal, pairSomalia, pairSuriname, pairSouthsudan, pairSaotomeprincipe,
			pairElsalvador, pairSintmaarten, pairSyria, pairEswatini, pairTristandacunha, pairTurkscaicos, pairChad, pairFrenchsouthernterritories, pairTogo, pairThailand,
			pairTajikistan, pairTokelau, pairTimorleste, pairTurkmenistan, pairTunisia, pairTonga, pairTurkey2, pairTrinidadtobago, pairTuvalu, pairTaiwan,
			pairTanzania, pairUkraine, pairUganda, pairUsoutlyingislands, pairUnitednations, pairUsa, pairUnitedstates, pairUruguay, pairUzbekistan, pairVatican,
			pairSaintvincentgrenadines, pairVenezuela, pairBritishvirginislands, pairUsvirginislands, pairVietnam, pairVanuatu, pairWallisfutuna, pairSamoa, pairKosovo, pairYemen,
			pairMayotte, pairSouthafrica, pairZambia, pairZimbabwe, pairDistortedface, pairDistorted, pairWarpedface, pairOverwhelmed, pairConfusedface, pairFightcloud,
			pairFighting, pairDustcloud, pairCartoonfight, pairBrawl, pairOrca, pairKillerwhale, pairOrcawhale, pairHairycreature, pairBigfoot, pairSasquatch,
			pairYeti, pairCryptid, pairTrombone, pairBrass, pairSlidetrombone, pairLandslide, pairMudslide, pairAvalanche, pairTreasurechest, pairTreasure,
			pairPiratechest, pairLoot, pairSmileemoticon, pairHappy, pairGrinemoticon, pairBigsmile, pairContent, pairSmirkemoticon, pairAnimesmile, pairCute,
			pairHappyface, pairReversesmile, pairEqualsmile, pairEqualgrin, pairSad, pairCrying, pairFrown, pairUpset, pairDespair, pairReversesad,
			pairTears, pairSobbing, pairDoubletears, pairWinkemoticon, pairWinky, pairWinktongue, pairCheekywink, pairTongueemoticon, pairTongueout, pairPlayful,
			pairRaspberry, pairEqualtongue, pairSilly, pairSurprised, pairGasp, pairShocked, pairWideeyes, pairStunned, pairAmazed, pairBewildered,
			pairNeutral, pairStraightface, pairBored, pairUnimpressed, pairSkeptical, pairUnsure, pairConfusedemoticon, pairUncertain, pairKissemoticon, pairSmooch,
			pairLove, pairHeartemoticon, pairAngryemoticon, pairEvilsmile, pairDevious, pairCatfaceemoticon, pairKitty, pairWorriedemoticon, pairAnxious, pairLaughing,
			pairLol, pairRofl, pairDyinglaughing, pairSillylaugh, pairCrazylaugh, pairHappytears, pairSadtears, pairCryingsad, pairPacman, pairBirdemoticon,
			pairShrugemoticon, pairIdk, pairWhatever, pairTableflip, pairFliptable, pairRageflip, pairUnfliptable, pairPutbacktable, pairAngryflip, pairRageemoticon,
			pairLenny, pairLennyface, pairSuggestive, pairDisapproval, pairDisapprove, pairLookofdisapproval, pairFight, pairFistsup, pairReadytofight, pairHappyeyes,
			pairSparkleeyes, pairHug, pairCuteface, pairExcited, pairFlowergirl, pairPeaceful, pairPuppyeyes, pairSunglassesemoticon, pairDealwithit, pairPuttingonglasses,
			pairTakingoffglasses, pairCryingface, pairSobbingface, pairSadface, pairTeary, pairSmug, pairSuggestivewink, pairSurprise, pairPointing, pairStare,
			pairDenko, pairRelaxed, pairMagic, pairSparkle, pairDancing, pairSinging, pairKissy, pairLoveeyes, pairFlowerface, pairCatemoticon,
			pairKittyface, pairMeow, pairCatwave, pairAngryfists, pairDoubleshrug, pairLennyshrug, pairTired, pairBearface, pairBearemoticon, pairOmegaface,
			pairCircleeyes, pairHearteyesemoticon, pairSparklemagic, pairBigsmileface, pairContentface, pairWaveemoticon, pairVictoryemoticon, pairWizard,
			};

			// Each entry's key is used as a name and its value as the emoji text to look up.
			// Entries are cast from raw Map.Entry, so both key and value are expected to be
			// String.
			for (Object obj2 : K3.K_2.o0(emojis).entrySet()) {
                String key = (String) ((Map.Entry) obj2).getKey();
                String emojiText = (String) ((Map.Entry) obj2).getValue();
                // Exact-text lookup through getByKey. A string absent from the resource, or
                // present only with different code units, returns null, and the name is then
                // skipped without any log.
                EmojiTable tableEntry = (EmojiTable) getByKey().get(emojiText);
                // The only condition for registering a name. Nothing checks whether a key is
                // already present in byAlias.
                if (tableEntry != null) {
                    // A raw Map view of byAlias, used only to make the three puts below.
                    Map map = byAlias;
                    // Stores the name exactly as given, spaces included.
                    map.put(key, tableEntry);
                    // Replaces every space with an underscore, matching case-sensitively. For
                    // example, face with rolling eyes becomes face_with_rolling_eyes. A name
                    // without spaces yields the same key as the put above.
                    map.put(StringsKt.replace(key, " ", "_", false), tableEntry);
                    // Removes all spaces, giving facewithrollingeyes for the same example. If this
                    // compact form equals another name, the put made later decides which entry
                    // that key reaches.
                    map.put(StringsKt.replace(key, " ", "", false), tableEntry);
                    // primaryNames maps each emoji string back to one name, keeping spaces; the
                    // underscore and compact spellings are never stored here.
                    Map map2 = primaryNames;
                    // Keeps the first name seen for a string. If heart is reached before red
                    // heart, their shared string maps to heart, and red heart remains only an
                    // alias in byAlias.
                    if (!map2.containsKey(emojiText)) {
                        // Runs once per distinct string, on the first name the loop meets for it.
                        map2.put(emojiText, key);
                    }
                }
            }
		}
	}
}
