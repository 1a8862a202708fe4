/*
 * Combines several child timelines into one by mapping global window and period indices to a child
 * plus a local index, using the cumulative firstWindowIndices and firstPeriodIndices offsets, and
 * by building composite uids as Pairs of the child uid and the child-level uid. Each override
 * casts this to ItemDecorator, so a concrete instance must be one. When useOrder is true, the
 * PlaybackOrder gives the order of the children; otherwise they run in index order. Moves between
 * children skip empty ones, and mode 2 wraps around here rather than inside a child.
 */
package app.listener3;

import android.util.Pair;

import mediasource.PlaybackOrder;
import mediautil.PlayerUtil;

@Deprecated
public abstract class ConcatenatedTimeline extends PlaybackTimeline {
    public static final int FIRST_INDEX;
    public final PlaybackOrder timeline;
    /**
     * Counts children, not windows: getNextIndex compares child indices against it.
     */
    public final int windowCount;

    static {
        FIRST_INDEX = 0;
    }

    public ConcatenatedTimeline(PlaybackOrder order) {
        this.timeline = order;
        this.windowCount = order.getLength();
    }

    @Override // player.PlaybackTimeline
    public final int getFirstWindowIndex(boolean useOrder) {
        int count = this.windowCount;
        if (count == 0) {
            return -1;
        }
        int index = useOrder ? this.timeline.getFirstIndex() : 0;
        while (true) {
            PlaybackTimeline[] timelines = ((ItemDecorator) this).timelines;
            if (!timelines[index].isEmpty()) {
                // Child-local window indices are shifted by the child's first global window index;
                // for example, child 1 starting at global window 3 with local first window 0 gives
                // 3.
                return ((ItemDecorator) this).firstWindowIndices[index] + timelines[index].getFirstWindowIndex(useOrder);
            }
            // Empty children are passed over until one has windows or the order runs out.
            index = getNextIndex(index, useOrder);
            if (index == -1) {
                return -1;
            }
        }
    }

    @Override // player.PlaybackTimeline
    public final int getIndexOfPeriod(Object uid) {
        if (!(uid instanceof Pair)) {
            return -1;
        }
        Pair pair = (Pair) uid;
        Object childUid = pair.first;
        Object periodUid = pair.second;
        ItemDecorator itemDecorator = (ItemDecorator) this;
        // A child uid that is not in the map yields -1, as does a period uid that the child does
        // not know.
        Integer num = itemDecorator.childIndexByUid.get(childUid);
        int childIndex = num == null ? -1 : num.intValue();
        if (childIndex == -1) {
            return -1;
        }
        int periodIndex = itemDecorator.timelines[childIndex].getIndexOfPeriod(periodUid);
        // For example, local period 1 in a child whose firstPeriodIndices entry is 5 gives global
        // index 6.
        return periodIndex == -1 ? -1 : periodIndex + itemDecorator.firstPeriodIndices[childIndex];
    }

    @Override // player.PlaybackTimeline
    public final int getLastWindowIndex(boolean useOrder) {
        int count = this.windowCount;
        if (count == 0) {
            return -1;
        }
        PlaybackOrder order = this.timeline;
        int index = useOrder ? order.getLastIndex() : count - 1;
        while (true) {
            PlaybackTimeline[] timelines = ((ItemDecorator) this).timelines;
            if (!timelines[index].isEmpty()) {
                return ((ItemDecorator) this).firstWindowIndices[index] + timelines[index].getLastWindowIndex(useOrder);
            }
            if (useOrder) {
                index = order.getPreviousIndex(index);
                if (index == -1) {
                    return -1;
                }
                continue;
            }
            if (index <= 0) {
                return -1;
            }
            index--;
        }
    }

    @Override // player.PlaybackTimeline
    public final int getNextWindowIndex(int windowIndex, int mode, boolean useOrder) {
        int childMode;
        ItemDecorator itemDecorator = (ItemDecorator) this;
        int[] firstWindows = itemDecorator.firstWindowIndices;
        // The floor search over the cumulative first-window offsets picks the child that holds
        // windowIndex, and indexInChild is the distance from that child's offset.
        int childIndex = PlayerUtil.binarySearchFloor(firstWindows, windowIndex + 1, false, false);
        int firstWindow = firstWindows[childIndex];
        PlaybackTimeline[] timelines = itemDecorator.timelines;
        int indexInChild = windowIndex - firstWindow;
        // Mode 2 is passed down as 0 so the child never wraps on its own; wrapping across the
        // whole concatenation happens below.
        if (mode != 2) {
            childMode = mode;
        } else {
            childMode = 0;
        }
        int nextInChild = timelines[childIndex].getNextWindowIndex(indexInChild, childMode, useOrder);
        if (nextInChild != -1) {
            return firstWindow + nextInChild;
        }
        // The child has no next window, so move to the first window of the next non-empty child.
        // For example, if child 1 covers global windows 3 and 4, window 4 gets -1 from the child,
        // and if child 2 starts at 5 the result is 5 plus child 2's local first window.
        int nextIndex = getNextIndex(childIndex, useOrder);
        while (nextIndex != -1 && timelines[nextIndex].isEmpty()) {
            nextIndex = getNextIndex(nextIndex, useOrder);
        }
        if (nextIndex != -1) {
            return timelines[nextIndex].getFirstWindowIndex(useOrder) + firstWindows[nextIndex];
        }
        // Past the last child, mode 2 wraps to the overall first window; any other mode ends with
        // -1.
        if (mode == 2) {
            return getFirstWindowIndex(useOrder);
        }
        return -1;
    }

    @Override // player.PlaybackTimeline
    public final PlaybackTimeline.Period getPeriod(int periodIndex, PlaybackTimeline.Period period, boolean setIds) {
        ItemDecorator itemDecorator = (ItemDecorator) this;
        int[] firstPeriods = itemDecorator.firstPeriodIndices;
        int childIndex = PlayerUtil.binarySearchFloor(firstPeriods, periodIndex + 1, false, false);
        int firstWindow = itemDecorator.firstWindowIndices[childIndex];
        int firstPeriod = firstPeriods[childIndex];
        itemDecorator.timelines[childIndex].getPeriod(periodIndex - firstPeriod, period, setIds);
        // The child filled in windowIndex as a local index, and adding the child's offset makes it
        // global.
        period.windowIndex += firstWindow;
        if (setIds) {
            Object childUid = itemDecorator.uids[childIndex];
            Object periodUid = period.uid;
            // getClass() throws NullPointerException when the child left uid null, so no pair is
            // built with a null period uid.
            periodUid.getClass();
            period.uid = Pair.create(childUid, periodUid);
        }
        return period;
    }

    @Override // player.PlaybackTimeline
    public final PlaybackTimeline.Period getPeriodByUid(Object uid, PlaybackTimeline.Period period) {
        Pair pair = (Pair) uid;
        Object childUid = pair.first;
        Object periodUid = pair.second;
        ItemDecorator itemDecorator = (ItemDecorator) this;
        Integer num = itemDecorator.childIndexByUid.get(childUid);
        if (num == null) {
            num = -1;
        }
        int childIndex = num.intValue();
        int firstWindow = itemDecorator.firstWindowIndices[childIndex];
        itemDecorator.timelines[childIndex].getPeriodByUid(periodUid, period);
        period.windowIndex += firstWindow;
        // The period keeps the composite uid passed in rather than the child's own uid.
        period.uid = uid;
        return period;
    }

    /**
     * Returns the child after index, following the order when useOrder is true and plain index
     * order otherwise, or -1 past the end.
     */
    public final int getNextIndex(int index, boolean useOrder) {
        if (useOrder) {
            return this.timeline.getNextIndex(index);
        }
        if (index < this.windowCount - 1) {
            return index + 1;
        }
        return -1;
    }

    @Override // player.PlaybackTimeline
    public final int getPreviousWindowIndex(int windowIndex, int mode, boolean useOrder) {
        int childMode;
        ItemDecorator itemDecorator = (ItemDecorator) this;
        int[] firstWindows = itemDecorator.firstWindowIndices;
        int childIndex = PlayerUtil.binarySearchFloor(firstWindows, windowIndex + 1, false, false);
        int firstWindow = firstWindows[childIndex];
        PlaybackTimeline[] timelines = itemDecorator.timelines;
        int indexInChild = windowIndex - firstWindow;
        if (mode != 2) {
            childMode = mode;
        } else {
            childMode = 0;
        }
        int previousInChild = timelines[childIndex].getPreviousWindowIndex(indexInChild, childMode, useOrder);
        if (previousInChild != -1) {
            return firstWindow + previousInChild;
        }
        PlaybackOrder order = this.timeline;
        int previousIndex;
        if (useOrder) {
            previousIndex = order.getPreviousIndex(childIndex);
        } else {
            // Mirrors getNextWindowIndex: with no previous window in this child, step back over
            // empty children to the last window of the nearest non-empty one.
            previousIndex = childIndex > 0 ? childIndex - 1 : -1;
        }
        while (previousIndex != -1 && timelines[previousIndex].isEmpty()) {
            if (useOrder) {
                previousIndex = order.getPreviousIndex(previousIndex);
            } else {
                previousIndex = previousIndex > 0 ? previousIndex - 1 : -1;
            }
        }
        if (previousIndex != -1) {
            return timelines[previousIndex].getLastWindowIndex(useOrder) + firstWindows[previousIndex];
        }
        // Before the first child, mode 2 wraps to the overall last window.
        if (mode == 2) {
            return getLastWindowIndex(useOrder);
        }
        return -1;
    }

    @Override // player.PlaybackTimeline
    public final Object getUidOfPeriod(int periodIndex) {
        ItemDecorator itemDecorator = (ItemDecorator) this;
        int[] firstPeriods = itemDecorator.firstPeriodIndices;
        int childIndex = PlayerUtil.binarySearchFloor(firstPeriods, periodIndex + 1, false, false);
        Object periodUid = itemDecorator.timelines[childIndex].getUidOfPeriod(periodIndex - firstPeriods[childIndex]);
        // Produces the same Pair of child uid and period uid that getIndexOfPeriod and
        // getPeriodByUid take apart.
        return Pair.create(itemDecorator.uids[childIndex], periodUid);
    }

    @Override // player.PlaybackTimeline
    public final PlaybackTimeline.Window getWindow(int windowIndex, PlaybackTimeline.Window window, long positionOffset) {
        ItemDecorator itemDecorator = (ItemDecorator) this;
        int[] firstWindows = itemDecorator.firstWindowIndices;
        int childIndex = PlayerUtil.binarySearchFloor(firstWindows, windowIndex + 1, false, false);
        int firstWindow = firstWindows[childIndex];
        int firstPeriod = itemDecorator.firstPeriodIndices[childIndex];
        itemDecorator.timelines[childIndex].getWindow(windowIndex - firstWindow, window, positionOffset);
        Object uid = itemDecorator.uids[childIndex];
        // A child window carrying the single uid is identified by the child uid alone; any other
        // window uid is paired with the child uid.
        if (!PlaybackTimeline.Window.SINGLE_UID.equals(window.uid)) {
            uid = Pair.create(uid, window.uid);
        }
        window.uid = uid;
        // Both period bounds are shifted by the child's first period index, so they index the
        // combined period list.
        window.firstPeriodIndex += firstPeriod;
        window.lastPeriodIndex += firstPeriod;
        return window;
    }
}
