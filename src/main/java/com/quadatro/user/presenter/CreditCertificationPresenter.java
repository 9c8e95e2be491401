/*
 * Sends identity details for credit certification and confirms a credit business number. Each
 * method first validates its input with toasts and then runs one request. That request shows a
 * loading indicator on subscribe, hides it after it ends, and reports to the view cast to
 * CreditCertifiView.
 */
package com.quadatro.user.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.CreditCertifiEntity;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.utils.ToastUtils;

public class CreditCertificationPresenter extends BasePresenter {
	public CreditCertificationPresenter(Context context, BaseView view) {
		super(context, view);
	}

	public void submitCertification(String account,
	                                String real_name,
	                                String gender,
	                                String nation,
	                                String birthday,
	                                String address,
	                                String certif_no,
	                                String certif_auth,
	                                String valid_period_start,
	                                String valid_period_end,
	                                String id_card_up_url,
	                                String id_card_down_url,
	                                String self_photo_url) {
		// Fields are checked one at a time in this order: name, gender, birthday, nation, ID
		// number, address, issuing authority, then both validity dates, so only the first empty
		// one is reported; account and the three photo URLs are not checked.
		if(TextUtils.isEmpty(real_name)){
			Toast.makeText(context,"姓名不能为空",Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(gender)){
			Toast.makeText(context,"性别不能为空",Toast.LENGTH_SHORT).show();
			return;
		}
		// Only emptiness is tested here, even though the toast text shows a date format.
		if(TextUtils.isEmpty(birthday)){
			Toast.makeText(context,"出生日期格式有误，示例：19951025",Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(nation)){
			Toast.makeText(context,"民族不能为空",Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(certif_no)){
			Toast.makeText(context,"身份证号不能为空",Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(address)){
			Toast.makeText(context,"身份证地址不能为空",Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(certif_auth)){
			Toast.makeText(context,"签发机关不能为空",Toast.LENGTH_SHORT).show();
			return;
		}
		// A missing start date and a missing end date give the same toast, which shows the two
		// dates joined by a dash.
		if(TextUtils.isEmpty(valid_period_start)||TextUtils.isEmpty(valid_period_end)){
			Toast.makeText(context,"有效期限格式有误，示例：19951025-20051025",Toast.LENGTH_SHORT).show();
			return;
		}
		addSubscription(ApiModel.getInstance().submitCreditCertification(account, real_name, gender, nation, birthday, address
				, certif_no, certif_auth, valid_period_start, valid_period_end, id_card_up_url, id_card_down_url, self_photo_url)
		.doOnSubscribe(() -> showCertificationLoading())
		.doAfterTerminate(() -> hideLoading())
		.subscribe(new HttpFunc<CreditCertifiEntity>(context) {
			@Override
			public void onNext(CreditCertifiEntity data) {
				super.onNext(data);
				((CreditCertifiView)view).showCertification(data);
			}
		}));
	}

	private void showCertificationLoading() {
		showLoading(context);
	}

	public void verifyCredit(String account, String biz_no, String phone) {
		addSubscription(ApiModel.getInstance()
		.confirmCreditBiz(account, biz_no, phone)
		.doOnSubscribe(() -> showVerifyLoading())
		.doAfterTerminate(() -> hideLoading())
		.subscribe(new HttpFunc<NomalEntity>(context) {
			@Override
			public void onNext(NomalEntity data) {
				// Success is reported by calling showError with null rather than through
				// showCertification.
				super.onNext(data);
				((CreditCertifiView) view).showError(null);
			}

			// The override skips super and shows a fixed toast instead; doAfterTerminate still
			// hides the loading indicator.
			@Override
			public void onError(Throwable e) {
				ToastUtils.showToast(context,"认证失败，请检查后重试");
			}
		}));
	}

	private void showVerifyLoading() {
		showLoading(context);
	}
}
