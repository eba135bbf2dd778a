/*
 * Lists the current user's stored call records and lets each one be redialled or opened in detail.
 * loadCallRecords reads the records for the logged-in user id from CallRecordDao, and
 * initRecyclerView wraps them in a new CallRecordAdapter. Both run on first setup and again every
 * time the fragment is shown after being hidden, so the list is read fresh at that point. Tapping
 * a row opens a bottom sheet whose voice and video options call CallManager.register and start the
 * call only when it returns 1; the side icon opens the call detail screen.
 */
package com.sk.weichat.ui.officephone;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.db.dao.CallRecordDao;
import com.sk.weichat.bean.CallRecord;
import com.sk.weichat.helper.CallManager;
import com.sk.weichat.helper.ImageLoader;
import com.sk.weichat.ui.base.EasyFragment;
import com.sk.weichat.util.ClickUtil;
import com.sk.weichat.util.SipToastUtil;

import java.util.List;

public class OfficePhoneFragment extends EasyFragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CallRecordAdapter adapter;
    /**
     * Replaced on each load. The adapter keeps the list it was built with, so a reload must also
     * build a new adapter.
     */
    List<CallRecord> callRecords;
    private CallManager callManager;

    @Override
    protected void initViews(Bundle savedInstanceState, boolean diffConfig) {
        // Order matters: the adapter is built over callRecords, which has to be loaded first.
        loadCallRecords();
        initRecyclerView();
        callManager = new CallManager(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 如果hidden的值为false，说明Fragment显示了
            // 执行相应的操作，比如刷新数据等
            Log.e("OfficePhoneFragement", "onHiddenChanged..");
            loadCallRecords();
            // Rebuilds the adapter and layout manager instead of notifying, because the old
            // adapter still points at the previous list.
            initRecyclerView();

        }
    }

    private void loadCallRecords() {
        //获取本地通话记录
        String userId = coreManager.getSelf().getUserId();
        // Reads the records stored for the logged-in user's id.
        callRecords = CallRecordDao.getInstance().getCallRecords(userId);
    }

    public void initRecyclerView() {
        recyclerView = findViewById(R.id.rvOfficePhone);
        adapter = new CallRecordAdapter(callRecords);
        //设置RecyclerView的布局管理器为线性
        layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        // 根据传入的data集合设置RecyclerView的Adapter
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.office_phone_fragment;
    }


    public class CallRecordAdapter extends RecyclerView.Adapter {
        private List<CallRecord> records;

        public CallRecordAdapter(List<CallRecord> records) {
            this.records = records;
        }

        @NonNull
        @Override
        public CallRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_office_phone, parent, false);
            return new CallRecordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CallRecordViewHolder callRecordViewHolder = (CallRecordViewHolder) holder;
            CallRecord record = records.get(position);
            callRecordViewHolder.nameText.setText(record.getCallname());
            // Status 2 shows the name in red and every other status in black. Both branches are
            // needed because a recycled row otherwise keeps its previous record's colour.
            if (record.getStatus() == 2) {
                // 设置文字颜色为红色
                callRecordViewHolder.nameText.setTextColor(Color.RED);
            } else {
                callRecordViewHolder.nameText.setTextColor(Color.BLACK);
            }
            callRecordViewHolder.timeText.setText(record.getCalltime());
            ImageLoader.getInstance().displayAvatar(record.getCallname(), callRecordViewHolder.avatarImage);

            // The stored number is dialed as it is, with none of the area-code stripping the dial
            // pad applies.
            String phone = record.getCallnumber();


            // 点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtil.isClickAllowed(view)) {
                        // 创建Dialog对象
                        final Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
                        // 加载布局文件
                        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_media, null);
                        // 将布局文件设置给Dialog
                        dialog.setContentView(contentView);
                        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                        // 宽度填满屏幕
                        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                        contentView.setLayoutParams(layoutParams);
                        // 设置Dialog从窗体底部弹出
                        dialog.getWindow().setGravity(Gravity.BOTTOM);
                        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                        dialog.show();
                        // 关闭按钮
                        contentView.findViewById(R.id.dialog_select_cancel).setOnClickListener(v -> dialog.dismiss());
                        contentView.findViewById(R.id.dialog_select_video).setOnClickListener(v -> {
                            dialog.dismiss();
                            //sip登录
                            int call = callManager.register(phone, true);
                            if (call == 1) {
                                callManager.startCall(getActivity(),
                                        true, false,
                                        phone,
                                        record.getCallname(), coreManager.getSelf().getUserId());
                            } else {
                                SipToastUtil.show(getActivity(), "SIP注册失败,请稍后重试！");
                            }

                        });
                        contentView.findViewById(R.id.dialog_select_voice).setOnClickListener(v -> {
                            // 关闭弹窗
                            dialog.dismiss();
                            //sip登录
                            int call = callManager.register(phone, false);
                            // Shows a toast instead of calling when register returns anything but
                            // 1.
                            if (call == 1) {
                                callManager.startCall(getActivity(),
                                        false,
                                        false,
                                        phone,
                                        record.getCallname(),
                                        coreManager.getSelf().getUserId());
                            } else {
                                SipToastUtil.show(getActivity(), "SIP注册失败,请稍后重试！");
                            }
                        });

                    }
                }
            });

            //进入通话记录
            callRecordViewHolder.helpImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入通话记录
                    Intent intent = new Intent(requireContext(), OfficePhoneCallDetailActivity.class);
                    intent.putExtra("callname", record.getCallname());
                    intent.putExtra("callnumber", phone);
                    intent.putExtra("bIsNoAnswer", "0");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the list the adapter was built with, which stays fixed until initRecyclerView
            // builds a new adapter.
            return records.size();
        }

        public class CallRecordViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public TextView timeText;


            private ImageView helpImage;

            public ImageView avatarImage;

            public CallRecordViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.nick_name_tv);
                timeText = itemView.findViewById(R.id.call_time_tv);
                // Receives the avatar loaded from the record's call name in onBindViewHolder.
                avatarImage = itemView.findViewById(R.id.avatar_imgS);
                helpImage = itemView.findViewById(R.id.phone_help_iv);
            }
        }
    }
}
