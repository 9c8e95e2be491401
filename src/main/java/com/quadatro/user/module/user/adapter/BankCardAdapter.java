/*
 * Renders the user's bound bank cards and turns taps on each card's controls into listener
 * callbacks. bindItemViewHolder reads one BankCardEntity.DataBean per position from the inherited
 * datas list. It shows the card number masked and sized by formatCardNumber, the card type, the
 * default state and the update prompts, then attaches click lambdas that capture that bean. The
 * on*Click helpers check that their listener is registered before calling it, and some also guard
 * on item count or default state.
 */
package com.quadatro.user.module.user.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseAdapter;
import com.quadatro.user.base.BaseViewHolder;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.utils.CommUtil;

public class BankCardAdapter extends BaseAdapter {

    /**
     * Callbacks are null until registered; each click helper does nothing when its listener is
     * missing.
     */
    private OnUpdateBankCardListener updateListener;
    private OnDefaultBankCardListener defaultListener;
    private OnAddBankCardListener addListener;
    private OnDeleteBankCardListener deleteListener;

    public BankCardAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new BankCardViewHolder(LayoutInflater.from(context).inflate(R.layout.bank_card_layout_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        BankCardViewHolder bankHolder = (BankCardViewHolder) holder;
        // The cast assumes datas holds only BankCardEntity.DataBean objects.
        BankCardEntity.DataBean bean = (BankCardEntity.DataBean) datas.get(position);
        String bankCardNum = bean.getBank_no();
        // The number is masked before styling, so formatCardNumber sizes the masked text, not the
        // raw number.
        bankCardNum = CommUtil.getInstance().maskBankCard(bankCardNum);
        SpannableString spannableString = formatCardNumber(bankCardNum);
        bankHolder.numberText.setText(spannableString);
        // An is_credit_card value of 1 shows "credit card"; any other value, including 0, falls
        // through to "savings card".
        int isCredit = bean.getIs_credit_card();
        if (isCredit == 1) {
            bankHolder.typeText.setText("信用卡");
        } else {
            bankHolder.typeText.setText("储蓄卡");
        }
        // Cards with is_new equal to 0 show both the waiting-for-update and agreement-pay rows;
        // any other value hides both, so a recycled holder never keeps the previous card's rows.
        if (bean.getIs_new() == 0) {
            bankHolder.waitUpdateItem.setVisibility(View.VISIBLE);
            bankHolder.agreementPayItem.setVisibility(View.VISIBLE);
        } else {
            bankHolder.waitUpdateItem.setVisibility(View.GONE);
            bankHolder.agreementPayItem.setVisibility(View.GONE);
        }
        // Both branches set the icon and colour explicitly: the default card gets the pressed
        // check box in colorPrimary, others the normal box in inActiveColor.
        if (bean.getIs_default() == 1) {
            bankHolder.checkPicView.setImageResource(R.drawable.check_box_pressed);
            bankHolder.checkText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            bankHolder.checkPicView.setImageResource(R.drawable.check_box_normal);
            bankHolder.checkText.setTextColor(ContextCompat.getColor(context, R.color.inActiveColor));
        }
        // Each lambda captures this bind's bean and position, so a tap reports the card shown at
        // bind time.
        bankHolder.addItem.setOnClickListener(v -> onAddClick(bean, v));
        bankHolder.deleteItem.setOnClickListener(v -> onDeleteClick(bean, v));
        bankHolder.defaultItem.setOnClickListener(v -> onDefaultClick(bean, v));
        bankHolder.agreementUpdateItem.setOnClickListener(v -> onUpdateClick(bean, v));
        bankHolder.itemView.setOnClickListener(v -> onItemViewClick(bankHolder, position, v));

        // Both placeholder and error use default_pic, so a null or broken bank_img URL still fills
        // the icon; RESULT caches the resized, cropped image on disk.
        Glide.with(context).load(bean.getBank_img()).placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(bankHolder.picView);

    }

    /**
     * Passes only the bean's name to the add listener, not the card number.
     */
    private void onAddClick(BankCardEntity.DataBean bean, View v) {
        if (addListener != null) {
            addListener.onBankCardAdd(bean.getName());
        }
    }

    private void onDeleteClick(BankCardEntity.DataBean bean, View v) {
        // Deletion is forwarded only when the adapter holds more than one item; with a single card
        // the user gets a toast saying at least one bank card must stay bound, and the listener is
        // not called.
        if (getItemCount() > 1) {
            if (deleteListener != null) {
                deleteListener.onBankCardDelete(bean.getBank_no());
            }
        } else {
            Toast.makeText(context, "银行卡至少绑定一张", Toast.LENGTH_SHORT).show();
        }
    }

    private void onDefaultClick(BankCardEntity.DataBean bean, View v) {
        // Tapping the card that is already default (is_default 1) returns at once, so the listener
        // is only asked to switch to a different card.
        int isDefault = bean.getIs_default();
        if (isDefault == 1) {
            return;
        } else {
            if (defaultListener != null) {
                defaultListener.defaultBankCard(bean.getBank_no());
            }
        }
    }


    /**
     * Sends the card number and its bound phone so the listener can run the agreement update for
     * that card.
     */
    private void onUpdateClick(BankCardEntity.DataBean bean, View v) {
        if (updateListener != null) {
            updateListener.updateBankCard(bean.getBank_no(), bean.getPhone());
        }
    }

    /**
     * Delegates to the inherited itemClickListener, reporting the whole row view and its bind-time
     * position.
     */
    private void onItemViewClick(BankCardViewHolder bankHolder, int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(bankHolder.itemView, position);
        }
    }

    /**
     * Looks up every child view once, at construction, so binding only sets values on cached
     * references.
     */
    static class BankCardViewHolder extends BaseViewHolder {
        private final View addItem;
        private final ImageView picView;

        private final TextView numberText;
        private final TextView typeText;

        private final View defaultItem;
        private final ImageView checkPicView;
        private final TextView checkText;

        private final View deleteItem;

        private final View waitUpdateItem;
        private final View agreementPayItem;
        private final View agreementUpdateItem;

        BankCardViewHolder(View itemView) {
            super(itemView);
            addItem = findView(R.id.bank_card_add_item);
            picView = (ImageView) findView(R.id.bank_card_pic_item);
            numberText = (TextView) findView(R.id.bank_card_num_item);
            typeText = (TextView) findView(R.id.bank_card_type_item);

            defaultItem = findView(R.id.bank_card_default_item);
            checkPicView = (ImageView) findView(R.id.bank_card_checkPic_item);
            checkText = (TextView) findView(R.id.bank_card_checkText_item);

            deleteItem = findView(R.id.bank_card_delete_item);

            waitUpdateItem = findView(R.id.bank_card_wait_update_item);
            agreementPayItem = findView(R.id.bank_card_agreement_pay_item);
            agreementUpdateItem = findView(R.id.bank_card_agreement_update_item);
        }

    }

    /**
     * Splits the number into two AbsoluteSizeSpans, given in pixels: every character before the
     * last four at 40, the last four at 48. For a 19-character string, indices 0–14 get 40 and
     * 15–18 get 48. The string needs at least four characters for these span bounds to be valid.
     */
    private SpannableString formatCardNumber(String bankCardNum) {
        SpannableString spannableString = new SpannableString(bankCardNum);
        spannableString.setSpan(
                new AbsoluteSizeSpan(40),
                0, bankCardNum.length() - 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(
                new AbsoluteSizeSpan(48),
                bankCardNum.length() - 4,
                bankCardNum.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannableString;
    }


    /**
     * Receives the card number and its phone when a card's agreement-update row is tapped.
     */
    public interface OnUpdateBankCardListener {
        void updateBankCard(String bankCard, String phone);
    }

    public void setOnUpdateBankCardListener(OnUpdateBankCardListener listener) {
        this.updateListener = listener;
    }

    /**
     * Receives the number of a non-default card the user chose as the new default.
     */
    public interface OnDefaultBankCardListener {
        void defaultBankCard(String bankCard);
    }

    public void setOnDefaultBankCardListener(OnDefaultBankCardListener listener) {
        this.defaultListener = listener;
    }

    /**
     * Receives the card holder name from the bean whose add control was tapped.
     */
    public interface OnAddBankCardListener {
        void onBankCardAdd(String name);
    }

    /**
     * Receives the number of the card to remove, called only while more than one card is listed.
     */
    public interface OnDeleteBankCardListener {
        void onBankCardDelete(String bankCard);
    }

}
