/*
 * Base for browse-item sort orders: subclasses compare a property and route the result through
 * applySortMultiplier, so one comparator serves both ascending and descending order. The helpers
 * settle null operands and fall back to comparing item ids.
 */
package com.esri.apps.browse.models.data;

import com.esri.apps.legacy.utils.StringUtils;

import java.util.Comparator;

public abstract class BrowseItemComparator implements Comparator<BrowseItem>
{
    private boolean mSortAscending = true;

    public void setSortAscending(boolean sortAscending)
    {
        mSortAscending = sortAscending;
    }

    protected int applySortMultiplier(int value)
    {
        // Negating reverses the order; the default is ascending.
        return (mSortAscending ? value : value * -1);
    }

    /**
     * Returns null when both sides are non-null, telling the caller to compare the values itself.
     * For example, with lhs null and rhs set, ascending gives 1 and the null sorts last;
     * descending gives -1 and it sorts first.
     */
    protected Integer getSortOrderIfNull(Object lhs, Object rhs)
    {
        Integer sortOrder = null;

        if (lhs == null && rhs == null) {
            sortOrder = applySortMultiplier(0);
        }
        else if (lhs == null) {
            sortOrder = applySortMultiplier(1);
        }
        else if (rhs == null) {
            sortOrder = applySortMultiplier(-1);
        }

        return sortOrder;
    }

    protected int sortByItemId(BrowseItem lhs, BrowseItem rhs)
    {
        return applySortMultiplier(StringUtils.compare(lhs.getItemId(), rhs.getItemId()));
    }
}
