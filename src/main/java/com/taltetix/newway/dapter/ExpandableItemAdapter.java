package com.taltetix.newway.dapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.taltetix.newway.data.DataBind;

import java.util.List;

/**
 * A list of up to three levels (Friend, FriendItem, Person; types 0, 1, 2), one layout each (0 for
 * a level the list does not have); each row is bound by the screen's DataBind.
 */
public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private DataBind dataBind;

    public ExpandableItemAdapter(List<MultiItemEntity> data, Context context, int level0, int level1, int level2, DataBind dataBind) {
        super(data);
        this.dataBind = dataBind;
        // The index is the item type: 0, 1 and 2 take level0, level1 and level2.
        int[] layouts = {level0, level1, level2};
        for (int type = 0; type < layouts.length; type++) {
            // A 0 layout registers no type, so items of that type have no layout to show.
            if (layouts[type] != 0) {
                addItemType(type, layouts[type]);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // All binding goes to dataBind, which must not be null.
        dataBind.onBinding(helper, item);
    }
}
