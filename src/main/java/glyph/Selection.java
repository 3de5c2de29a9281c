/*
 * A closed set of selection states, shown as three nested subclasses. Cleared is one shared
 * instance with no data. ItemDelete carries an optional callback to run if a delete is abandoned.
 * SelectionMode records how many items are selected and whether every item is selected.
 */
package glyph;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public abstract class Selection
{

    public static final class Cleared extends Selection
    {
        /**
         * Cleared does not override equals, so it relies on identity; code should compare against
         * this shared instance rather than create new ones.
         */
        public static final Cleared INSTANCE;

        static {
            INSTANCE = new Cleared();
        }
    }

    public static final class ItemDelete extends Selection
    {
        public final Function0<Unit> abandonBlock;

        public ItemDelete() {
            // With no argument the callback is null, so there is nothing to run when a delete is
            // abandoned.
            this(null);
        }

        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ItemDelete)) {
                return false;
            }
            final ItemDelete itemDelete = (ItemDelete)o;
            // Two ItemDelete values are equal only when their callbacks are equal as objects, so
            // two different lambdas never match even if they do the same thing.
            return Intrinsics.areEqual((Object)this.abandonBlock, (Object)itemDelete.abandonBlock);
        }

        @Override
        public final int hashCode() {
            final Function0<Unit> abandonBlock = this.abandonBlock;
            int hashCode;
            if (abandonBlock == null) {
                hashCode = 0;
            }
            else {
                hashCode = abandonBlock.hashCode();
            }
            // A null callback hashes to 0, which agrees with equals treating two null callbacks as
            // equal.
            return hashCode;
        }

        @Override
        public final String toString() {
            return new StringBuilder("ItemDelete(abandonBlock=").append(this.abandonBlock).append(')').toString();
        }

        public ItemDelete(final Function0<Unit> abandonBlock) {
            this.abandonBlock = abandonBlock;
        }
    }

    public static final class SelectionMode extends Selection
    {
        public final int selectSize;
        public final boolean allSelect;

        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SelectionMode)) {
                return false;
            }
            final SelectionMode selectionMode = (SelectionMode)o;
            return this.selectSize == selectionMode.selectSize && this.allSelect == selectionMode.allSelect;
        }

        @Override
        public final int hashCode() {
            int allSelect;
            if ((allSelect = (this.allSelect ? 1 : 0)) != 0) {
                allSelect = 1;
            }
            // The flag counts as 1 or 0 and is added to selectSize times 31; for example, 3
            // selected with allSelect true gives 94.
            return allSelect + this.selectSize * 31;
        }

        @Override
        public final String toString() {
            return new StringBuilder("SelectionMode(selectSize=").append(this.selectSize).append(", allSelect=").append(this.allSelect).append(')').toString();
        }

        public SelectionMode(final int selectSize, final boolean allSelect) {
            this.selectSize = selectSize;
            this.allSelect = allSelect;
        }
    }
}
