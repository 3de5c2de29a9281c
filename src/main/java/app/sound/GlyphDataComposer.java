/*
 * Collects glyph rows for each key on a frame timeline and merges them into combined rows. addData
 * turns a key's incoming rows into a pending chunk stamped with its start frame. The next call for
 * that key first pads the key's row list with empty rows up to that frame, then appends as much of
 * the chunk as fits before the new frame. compose flushes every pending chunk up to a final time,
 * joins the five keys' rows index by index into composedData according to mode, and rebuilds
 * textBuffer from dotInfos. reset empties this state for a new composition.
 */
package app.sound;

import android.util.Log;

import glyph.DotInfo;
import glyph.GlyphNode;
import glyph.GlyphsData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GlyphDataComposer {
    // 0: 5 values per row, 1: 33 values per row, 2: any other row size
    public int mode;
    public final ArrayList<List<Integer>> keyADataLists = new ArrayList();
    public final ArrayList<List<Integer>> keyBDataLists = new ArrayList();
    public final ArrayList<List<Integer>> keyCDataLists = new ArrayList();
    public final ArrayList<List<Integer>> keyDDataLists = new ArrayList();
    public final ArrayList<List<Integer>> keyEDataLists = new ArrayList();
    /**
     * Keys 0 to 4 map to A to E in this order; the key passed to addData indexes this list,
     * pendingChunks, rangeList and sizeList alike.
     */
    public final ArrayList<ArrayList<List<Integer>>> dataLists = kotlin.collections.CollectionsKt.arrayListOf(new ArrayList[]{this.keyADataLists, this.keyBDataLists, this.keyCDataLists, this.keyDDataLists, this.keyEDataLists});
    /**
     * One slot per key for a chunk not yet written into its rows; the five null slots must stay,
     * since addData and reset use set by index and never add.
     */
    public final ArrayList<GlyphNode> pendingChunks = kotlin.collections.CollectionsKt.arrayListOf(new GlyphNode[]{null, null, null, null, null});
    /**
     * Holds the text that compose builds from dotInfos; both compose and reset empty it before it
     * is refilled.
     */
    public final StringBuilder textBuffer = new StringBuilder();
    /**
     * Output of compose, one merged row per frame; compose only appends, so reset must run between
     * compositions.
     */
    public final ArrayList<GlyphsData> composedData = new ArrayList<>();
    /**
     * A copy-on-write list, so compose's loop over it works on a snapshot taken when the loop
     * starts.
     */
    public final CopyOnWriteArrayList<DotInfo> dotInfos = new CopyOnWriteArrayList<>();
    // column ranges taken from a 33-value row for each key
    public final ArrayList rangeList = kotlin.collections.CollectionsKt.arrayListOf(new kotlin.ranges.IntRange[]{new kotlin.ranges.IntRange(0, 1), new kotlin.ranges.IntRange(2, 2), new kotlin.ranges.IntRange(3, 23), new kotlin.ranges.IntRange(25, 32), new kotlin.ranges.IntRange(24, 24)});
    // number of columns per key used for empty rows in mode 1
    public final ArrayList sizeList = kotlin.collections.CollectionsKt.arrayListOf(new Integer[]{2, 1, 21, 8, 1});

    /**
     * Pass a null list to only flush and pad the key up to timeMs. A non-null list must hold at
     * least one row, since its first row sets mode for the whole composer, including rows of other
     * keys padded later.
     */
    public final void addData(int key, int timeMs, List<GlyphsData> list) {
        if (list != null) {
            int columnCount = list.get(0).values.size();
            int newMode;
            if (columnCount != 5) {
                if (columnCount != 33) {
                    newMode = 2;
                } else {
                    newMode = 1;
                }
            } else {
                newMode = 0;
            }
            this.mode = newMode;
        }
        Integer keyIndex = Integer.valueOf(key);
        // Only keys at or above the key count are dropped; keys 0 to 4 go on.
        if (key >= this.dataLists.size()) {
            keyIndex = null;
        }
        if (keyIndex != null) {
            int index = keyIndex.intValue();
            // milliseconds to frames at 60 fps
            int frame = kotlin.math.MathKt.roundToInt(((float) timeMs) / 16.666f);
            // A time of 250 ms gives 250 / 16.666 = 15.0006, rounded to frame 15; 1000 ms gives
            // frame 60.
            ArrayList<List<Integer>> rows = this.dataLists.get(index);
            GlyphNode glyphNode = this.pendingChunks.get(index);
            if (glyphNode != null) {
                // Pads the gap between the rows written so far and the chunk's start frame, so the
                // chunk's first row lands at index position; a key that already has rows past that
                // frame gets no padding.
                int missingRows = glyphNode.position - rows.size();
                if (missingRows > 0) {
                    fillEmptyRows(rows, missingRows, key);
                }
                // Frames elapsed since the chunk started. A chunk at frame 10 flushed by a call at
                // frame 25 gives 15. Chunks longer than that go through take with count.
                int count = Math.max(0, frame - glyphNode.position);
                // A zero count happens when the new call lands on or before the chunk's frame; it
                // is only logged, and take with 0 then adds nothing, so the chunk is dropped.
                if (count == 0) {
                    String message = "addData wrong i:" + index;
                    Log.e("GlyphComposer_GenerateGlyphDataSource", message);
                }
                // Rows of the chunk past the new frame are discarded, not carried over: a 20-row
                // chunk at frame 10 cut at frame 25 keeps its first 15 rows.
                rows.addAll(count > glyphNode.value.size() ? glyphNode.value : kotlin.collections.CollectionsKt.take(glyphNode.value, count));
            }
            // The slot is cleared whether or not a list follows, so each chunk is written at most
            // once.
            this.pendingChunks.set(index, null);
            if (list != null) {
                ArrayList chunks = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
                // Each row is narrowed to this key's columns by its own length: a 5-value row
                // keeps the value at index key, a 33-value row keeps the columns in rangeList for
                // key, and any other length is kept whole.
                for (GlyphsData glyphsData : list) {
                    int valueCount = glyphsData.values.size();
                    if (valueCount != 5) {
                        if (valueCount != 33) {
                            chunks.add(glyphsData.values);
                        } else {
                            Iterable values = glyphsData.values;
                            ArrayList selected = new ArrayList();
                            int position = 0;
                            Iterator it = values.iterator();
                            while (it.hasNext()) {
                                Object next = it.next();
                                int nextPosition = position + 1;
                                if (position < 0) {
                                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                                // For key 2 a 33-value row keeps columns 3 to 23, that is 21
                                // values, matching sizeList; the five ranges together cover all 33
                                // columns once.
                                kotlin.ranges.IntRange range = (kotlin.ranges.IntRange) this.rangeList.get(key);
                                int first = range.getFirst();
                                if (position <= range.getLast() && first <= position) {
                                    selected.add(next);
                                }
                                position = nextPosition;
                            }
                            chunks.add(selected);
                        }
                    } else {
                        Iterable values = glyphsData.values;
                        ArrayList selected = new ArrayList();
                        int position = 0;
                        for (Object value : values) {
                            int nextPosition = position + 1;
                            if (position < 0) {
                                kotlin.collections.CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            // A 5-value row yields a one-value row per key, the same width that
                            // mode 0 padding uses.
                            if (position == key) {
                                selected.add(value);
                            }
                            position = nextPosition;
                        }
                        chunks.add(selected);
                    }
                }
                // The chunk waits here until the next addData or compose for this key decides how
                // many of its rows fit.
                this.pendingChunks.set(index, new GlyphNode(frame, chunks));
            } else {
                // With no new rows the key is only padded so its row count reaches the frame; at
                // frame 15 with 12 rows, three empty rows are added.
                int missingRows = frame - rows.size();
                if (missingRows > 0) {
                    fillEmptyRows(rows, missingRows, key);
                }
            }
        }
    }

    /**
     * Appends count rows of zeros whose width follows mode: one zero in mode 0, sizeList[key]
     * zeros in mode 1, and 26 in mode 2, the width from which compose reads columns 0, 24 and 25.
     * Any other mode value yields empty rows.
     */
    public final void fillEmptyRows(ArrayList<List<Integer>> rows, int count, int key) {
        Integer zero = 0;
        for (int rowIndex = 0; rowIndex < count; rowIndex++) {
            ArrayList<Integer> row = new ArrayList<>();
            int currentMode = this.mode;
            if (currentMode != 0) {
                if (currentMode != 1) {
                    if (currentMode == 2) {
                        for (int column = 0; column < 26; column++) {
                            row.add(zero);
                        }
                    }
                } else {
                    // sizeList matches the column count each key keeps from a 33-value row, so
                    // padded and real rows have equal width when joined; key 2 gets 21 zeros.
                    int columnCount = ((Number) this.sizeList.get(key)).intValue();
                    for (int column = 0; column < columnCount; column++) {
                        row.add(zero);
                    }
                }
            } else {
                row.add(zero);
            }
            rows.add(row);
        }
    }

    /**
     * Returns the composer to its empty state before a new composition; mode is left as it is
     * until the next addData with a list sets it.
     */
    public final void reset() {
        Iterator<ArrayList<List<Integer>>> it = this.dataLists.iterator();
        while (it.hasNext()) {
            it.next().clear();
        }
        // Slots are set to null rather than removed, as addData and compose index all five.
        int size = this.pendingChunks.size();
        for (int i = 0; i < size; i++) {
            this.pendingChunks.set(i, null);
        }
        // Each composed row's values list is emptied before composedData is cleared, so any caller
        // still holding a GlyphsData from it sees it empty too.
        ArrayList<GlyphsData> composed = this.composedData;
        for (GlyphsData glyphsData : composed) {
            glyphsData.values.clear();
        }
        this.composedData.clear();
        this.dotInfos.clear();
        StringBuilder sb = this.textBuffer;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sb, "<this>");
        sb.setLength(0);
    }

    /**
     * Closes a composition at timeMs and builds the merged output; call it after all addData calls
     * of that composition.
     */
    public final void compose(int timeMs) {
        // Flushes every key: each addData call with a null list writes the key's pending chunk up
        // to the frame of timeMs and pads the key to that frame, lining up the five row lists
        // before merging.
        Iterator<GlyphNode> it = this.pendingChunks.iterator();
        int key = 0;
        while (it.hasNext()) {
            it.next();
            int nextKey = key + 1;
            if (key < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            addData(key, timeMs, null);
            key = nextKey;
        }
        int rowIndex = 0;
        // Key A's rows drive the loop; each merged row takes the row at the same index from all
        // five keys.
        for (List<Integer> keyAData : this.keyADataLists) {
            int nextRowIndex = rowIndex + 1;
            if (rowIndex < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // At the first index that another key lacks, the method returns, which also skips the
            // textBuffer rebuild at the end.
            if ((rowIndex < this.keyBDataLists.size() && rowIndex < this.keyCDataLists.size() && rowIndex < this.keyDDataLists.size() && rowIndex < this.keyEDataLists.size()) == false) {
                return;
            }
            ArrayList composed = this.composedData;
            // Mode 0 gives a 5-value row, mode 1 a 33-value row and any other mode a 26-value row.
            int currentMode = this.mode;
            ArrayList row;
            if (currentMode != 0) {
                if (currentMode != 1) {
                    // every key summed per column, capped at 4096
                    Object keyAObj = this.keyADataLists.get(rowIndex);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keyAObj, "keyADataList[index]");
                    List keyA = (List) keyAObj;
                    Object keyBObj = this.keyBDataLists.get(rowIndex);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keyBObj, "keyBDataList[index]");
                    List keyB = (List) keyBObj;
                    Object keyCObj = this.keyCDataLists.get(rowIndex);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keyCObj, "keyCDataList[index]");
                    List keyC = (List) keyCObj;
                    Object keyDObj = this.keyDDataLists.get(rowIndex);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keyDObj, "keyDDataList[index]");
                    List keyD = (List) keyDObj;
                    Object keyEObj = this.keyEDataLists.get(rowIndex);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keyEObj, "keyEDataList[index]");
                    List keyE = (List) keyEObj;
                    // Column 0 is summed over the keys: A=1000, B=2000, C=1500, D=0, E=0 gives
                    // 4500, capped to 4096. Columns 24 and 25 are summed the same way, so every
                    // key row needs at least 26 values here.
                    int sumA0 = ((Number) keyA.get(0)).intValue();
                    int sumB0 = ((Number) keyB.get(0)).intValue() + sumA0;
                    int sumC0 = ((Number) keyC.get(0)).intValue() + sumB0;
                    int sumD0 = ((Number) keyD.get(0)).intValue() + sumC0;
                    int total0 = Math.min(((Number) keyE.get(0)).intValue() + sumD0, 4096);
                    int sumA24 = ((Number) keyA.get(24)).intValue();
                    int sumB24 = ((Number) keyB.get(24)).intValue() + sumA24;
                    int sumC24 = ((Number) keyC.get(24)).intValue() + sumB24;
                    int sumD24 = ((Number) keyD.get(24)).intValue() + sumC24;
                    int total24 = Math.min(((Number) keyE.get(24)).intValue() + sumD24, 4096);
                    int sumA25 = ((Number) keyA.get(25)).intValue();
                    int sumB25 = ((Number) keyB.get(25)).intValue() + sumA25;
                    int sumC25 = ((Number) keyC.get(25)).intValue() + sumB25;
                    int sumD25 = ((Number) keyD.get(25)).intValue() + sumC25;
                    int total25 = Math.min(((Number) keyE.get(25)).intValue() + sumD25, 4096);
                    row = new ArrayList();
                    // The single total for column 0 fills the first 24 output columns, and the
                    // totals for 24 and 25 end the row at 26 values.
                    for (int column = 0; column < 24; column++) {
                        row.add(Integer.valueOf(total0));
                    }
                    row.add(Integer.valueOf(total24));
                    row.add(Integer.valueOf(total25));
                } else {
                    // keys joined in the order A, B, C, E, D
                    Object keyAObj = this.keyADataLists.get(rowIndex);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keyAObj, "keyADataList[index]");
                    Collection keyA = (Collection) keyAObj;
                    Object keyBObj = this.keyBDataLists.get(rowIndex);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keyBObj, "keyBDataList[index]");
                    ArrayList withB = (ArrayList) kotlin.collections.CollectionsKt.plus((Collection) keyA, (Iterable) keyBObj);
                    Object keyCObj = this.keyCDataLists.get(rowIndex);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keyCObj, "keyCDataList[index]");
                    ArrayList withC = (ArrayList) kotlin.collections.CollectionsKt.plus((Collection) withB, (Iterable) keyCObj);
                    // E comes before D because E holds column 24 and D columns 25 to 32 of a
                    // 33-value row, so joining 2+1+21+1+8 values puts the 33 columns back in their
                    // original order.
                    Object keyEObj = this.keyEDataLists.get(rowIndex);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keyEObj, "keyEDataList[index]");
                    ArrayList withE = (ArrayList) kotlin.collections.CollectionsKt.plus((Collection) withC, (Iterable) keyEObj);
                    Object keyDObj = this.keyDDataLists.get(rowIndex);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keyDObj, "keyDDataList[index]");
                    row = (ArrayList) kotlin.collections.CollectionsKt.toMutableList((Collection) (ArrayList) kotlin.collections.CollectionsKt.plus((Collection) withE, (Iterable) keyDObj));
                }
            } else {
                // Each key holds one value per row here, so joining A to E gives the five values
                // back in key order.
                Object keyAObj = this.keyADataLists.get(rowIndex);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keyAObj, "keyADataList[index]");
                ArrayList withB = (ArrayList) kotlin.collections.CollectionsKt.plus((Collection) keyAObj, (Iterable) this.keyBDataLists.get(rowIndex));
                Object keyCObj = this.keyCDataLists.get(rowIndex);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keyCObj, "keyCDataList[index]");
                ArrayList withC = (ArrayList) kotlin.collections.CollectionsKt.plus((Collection) withB, (Iterable) keyCObj);
                Object keyDObj = this.keyDDataLists.get(rowIndex);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keyDObj, "keyDDataList[index]");
                ArrayList withD = (ArrayList) kotlin.collections.CollectionsKt.plus((Collection) withC, (Iterable) keyDObj);
                Object keyEObj = this.keyEDataLists.get(rowIndex);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keyEObj, "keyEDataList[index]");
                row = (ArrayList) kotlin.collections.CollectionsKt.toMutableList((Collection) (ArrayList) kotlin.collections.CollectionsKt.plus((Collection) withD, (Iterable) keyEObj));
            }
            // Each merged row is wrapped in a new GlyphsData and appended after whatever
            // composedData already holds.
            composed.add(new GlyphsData(row));
            rowIndex = nextRowIndex;
        }
        StringBuilder sb = this.textBuffer;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sb, "<this>");
        sb.setLength(0);
        // A DotInfo with duration 1500 and keyIndex 3 adds "1500-3,"; the last entry keeps its
        // trailing comma.
        for (DotInfo dotInfo : this.dotInfos) {
            this.textBuffer.append(dotInfo.duration);
            this.textBuffer.append("-");
            this.textBuffer.append(dotInfo.keyIndex);
            this.textBuffer.append(",");
        }
    }
}
