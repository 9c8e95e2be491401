/*
 * Binds each contact to a person_layout_item row, putting the phone number in the mobile text view
 * and the name in the note text view; BaseQuickAdapter inflates and recycles the rows.
 */
package com.quadatro.user.module.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadatro.user.R;
import com.quadatro.user.entity.ContactItem;

public class PersonAdapter extends BaseQuickAdapter<ContactItem, BaseViewHolder> {
    public PersonAdapter() {
        super(R.layout.person_layout_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactItem item) {
        helper.setText(R.id.person_mobile_item, item.getPhone());
        helper.setText(R.id.person_note_item, item.getName());
    }
}
