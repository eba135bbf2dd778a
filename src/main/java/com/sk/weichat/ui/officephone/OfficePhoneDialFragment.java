/*
 * Builds a dial pad whose typed digits both start an outgoing SIP call and filter the device
 * contacts by number. Each key press updates numberBuffer and copies it into numberText. The text
 * watcher on numberText then passes the whole text to ContactAdapter's Filter, which publishes the
 * matching contacts and the keyword used to highlight digits in each row. loadContacts must run
 * before initRecyclerView, because the adapter is built over the list it fills. The call key and
 * each contact row's voice and video options first call CallManager.register, start the call only
 * when it returns 1, and otherwise show a toast.
 */
package com.sk.weichat.ui.officephone;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.bean.Contacts;
import com.sk.weichat.helper.CallManager;
import com.sk.weichat.helper.ImageLoader;
import com.sk.weichat.helper.ToastHelper;
import com.sk.weichat.sip.AbtoPhoneHolder;
import com.sk.weichat.ui.base.EasyFragment;
import com.sk.weichat.util.ClickUtil;
import com.sk.weichat.util.ContactUtil;
import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.util.SipToastUtil;
import com.sk.weichat.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.abtollc.sdk.AbtoPhone;

/**
 * Gets every key click through onClick, because initViews registers the fragment itself as the
 * listener for the ten digit keys, the call key and the delete key.
 */
public class OfficePhoneDialFragment extends EasyFragment {
    /* ===android 组件=== */
    private RecyclerView recyclerView;
    /*按键*/
    private Button buttonOne, buttonTwo, buttonThree, buttonFour, buttonFive, buttonSix, buttonSeven, buttonEight, buttonNine, buttonZero;
    //拨打 删除按键
    private Button callButton, deleteButton;
    private TextView numberText;  //输入数字显示
    /**
     * Any change here reaches numberText through setText, and that text, not the buffer, is what
     * the watcher filters on. An edit that skips setText leaves the list stale.
     */
    public StringBuffer numberBuffer; //数字缓存数组
    
    private ContactAdapter contactAdapter;
    /**
     * Set only when the contacts permission is granted; its values become the contacts list.
     */
    private Map<String, Contacts> contactMap;
    /**
     * Assigned in both branches of loadContacts, so after initViews it is the list the adapter and
     * findContactName read.
     */
    private List<Contacts> contacts;
    /**
     * The stored area code; only its digit count is used, e.g. 86 becomes 2 leading characters
     * stripped from each telephone.
     */
    private int areaCode;
    private String userId, nickName;
    
    /**
     * The last keyword published by the filter. When it is empty, rows show plain numbers;
     * otherwise onBindViewHolder highlights its matches. It is written only in publishResults, on
     * the main thread that binds rows.
     */
    private String filterKeyword = "";
    private CallManager callManager;
    private AbtoPhone abtoPhone;
    private AbtoPhoneHolder sipAccount;
    
    @Override
    protected void initViews(Bundle savedInstanceState, boolean diffConfig) {
        nickName = coreManager.getSelf().getNickName();
        userId = coreManager.getSelf().getUserId();
        
        recyclerView = findViewById(R.id.rvDial);
        
        //拨号按钮
        buttonOne = findViewById(R.id.bt_one);
        buttonTwo = findViewById(R.id.bt_two);
        buttonThree = findViewById(R.id.bt_three);
        buttonFour = findViewById(R.id.bt_four);
        buttonFive = findViewById(R.id.bt_five);
        buttonSix = findViewById(R.id.bt_six);
        buttonSeven = findViewById(R.id.bt_seven);
        buttonEight = findViewById(R.id.bt_eight);
        buttonNine = findViewById(R.id.bt_nine);
        buttonZero = findViewById(R.id.bt_zero);
        
        //拨打删除按键
        callButton = findViewById(R.id.bt_call);
        deleteButton = findViewById(R.id.bt_keydel);
        
        // Created before any listener is registered, so no click can reach a null buffer.
        numberBuffer = new StringBuffer();
        numberText = findViewById(R.id.tv_number);
        
        buttonOne.setOnClickListener(this);
        buttonTwo.setOnClickListener(this);
        buttonThree.setOnClickListener(this);
        buttonFour.setOnClickListener(this);
        buttonFive.setOnClickListener(this);
        buttonSix.setOnClickListener(this);
        buttonSeven.setOnClickListener(this);
        buttonEight.setOnClickListener(this);
        buttonNine.setOnClickListener(this);
        buttonZero.setOnClickListener(this);
        callButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Must come before initRecyclerView, because the adapter keeps a reference to the contacts
        // list built here.
        loadContacts();
        initRecyclerView();
        callManager = new CallManager(getActivity());
        
        // Watching the displayed text covers both appendDigit and the delete key, since both end
        // in setText.
        numberText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 文本改变之前执行操作
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 文本改变时执行操作
                contactAdapter.getFilter().filter(s.toString());
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // 文本改变之后执行操作
            }
        });
        
    }
    
    
    /**
     * Without the contacts permission this leaves an empty list so the adapter and lookups still
     * work; contactMap then stays null and areaCode keeps its default value.
     */
    public void loadContacts() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ToastHelper.show(requireContext(), "请开启通讯录权限");
            contacts = new ArrayList<Contacts>();
            return;
        }
        // 获取系统通讯录中的联系人
        contactMap = ContactUtil.getContacts(getContext());
        
        //将contactMap的Value转化成list
        contacts = new ArrayList<Contacts>(contactMap.values());
        // 获取区号
        areaCode = PreferenceUtil.getInt(MyApplication.getInstance(), "areCode", 86);
        
        
    }
    
    /**
     * Builds a new adapter over the current contacts list. It starts unfiltered because
     * filteredContacts begins as that same list.
     */
    public void initRecyclerView() {
        recyclerView = findViewById(R.id.rvDial);
        contactAdapter = new ContactAdapter(contacts);
        //设置RecyclerView的布局管理器为线性
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // 根据传入的data集合设置RecyclerView的Adapter
        recyclerView.setAdapter(contactAdapter);
        
        
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.office_phone_dial_fragment;
    }
    
    /**
     * Digit keys append one character and delete removes the last one. The call key dials the
     * buffer exactly as typed, with no area code added back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_one:
                appendDigit("1", numberBuffer, numberText);
                break;
            case R.id.bt_two:
                appendDigit("2", numberBuffer, numberText);
                break;
            case R.id.bt_three:
                appendDigit("3", numberBuffer, numberText);
                break;
            case R.id.bt_four:
                appendDigit("4", numberBuffer, numberText);
                break;
            case R.id.bt_five:
                appendDigit("5", numberBuffer, numberText);
                break;
            case R.id.bt_six:
                appendDigit("6", numberBuffer, numberText);
                break;
            case R.id.bt_seven:
                appendDigit("7", numberBuffer, numberText);
                break;
            case R.id.bt_eight:
                appendDigit("8", numberBuffer, numberText);
                break;
            case R.id.bt_nine:
                appendDigit("9", numberBuffer, numberText);
                break;
            case R.id.bt_zero:
                appendDigit("0", numberBuffer, numberText);
                break;
            case R.id.bt_keydel:
                // 删除最后一个数字
                if (numberBuffer.length() - 1 >= 0) {
                    numberBuffer.delete(numberBuffer.length() - 1, numberBuffer.length());
                    numberText.setText(numberBuffer.toString().trim());
                }
                break;
            case R.id.bt_call:
                if (numberBuffer.length() > 0) {
                    String callnumber = numberBuffer.toString();
                    // Passes false both to register and as startCall's first flag, as the row's
                    // voice option does; the video option passes true in both places.
                    int call = callManager.register(callnumber, false);
                    if (call == 1) {
                        // The name is looked up only after registration returns 1. If no contact
                        // matches, the number itself is shown as the name.
                        String name = findContactName(callnumber);
                        
                        callManager.startCall(getActivity(),
                                false,
                                false,
                                callnumber,
                                name, coreManager.getSelf().getUserId());
                        
                    } else {
                        SipToastUtil.show(requireContext(), "SIP注册失败,请稍后重试！");
                    }
                    
                    
                } else {
                    Toast.makeText(requireContext(), "请输入号码", Toast.LENGTH_SHORT).show();
                }
                
                break;
            default:
                break;
        }
    }
    
    // 根据电话号码查询名字
    private String findContactName(String callnumber) {
        // Defaults to the dialed number, so an unknown number is shown as its own name.
        String name = callnumber;
        // With the default areaCode 86 this is 2, so a stored telephone "8612345" is compared as
        // "12345".
        int areaLeng = String.valueOf(areaCode).length();
        
        // Scans every contact without stopping early, so if several share the number, the last one
        // in the list wins.
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getTelephone().substring(areaLeng).equals(callnumber)) {
                name = contacts.get(i).getName();
            }
        }
        return name;
    }
    
    // 追加数字并刷新显示
    public void appendDigit(String digit, StringBuffer stringBuffer, TextView textView) {
        // 处理数字输入
        stringBuffer.append(digit);
        // Setting the text fires numberText's watcher, which refilters the contacts by the new
        // full text.
        textView.setText(stringBuffer.toString());
    }
    
    /**
     * Compiles inputString as a regular expression and runs it against the lowercased
     * searchString. Spans are set on the original text at each match's offsets, one span per
     * non-overlapping match. For example, phone "1213" with keyword "1" colours positions 0 and 2.
     * color must be a string Color.parseColor accepts, such as "#2C91F9".
     */
    public SpannableString highlightMatches(String color, String searchString, String inputString) {
        String searchStringLowercase = searchString.toLowerCase();
        Pattern p = Pattern.compile(inputString.toLowerCase());
        final Matcher matcher = p.matcher(searchStringLowercase);
        SpannableString spannableString = new SpannableString(searchString);
        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();
            final ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(color));
            spannableString.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    
    /**
     * Holds the full list and the list currently shown. Both start as the same list, and only
     * publishResults replaces filteredContacts.
     */
    public class ContactAdapter extends RecyclerView.Adapter implements Filterable {
        private List<Contacts> contactList;
        private List<Contacts> filteredContacts;
        private Filter filter;
        
        public ContactAdapter(List<Contacts> contacts) {
            this.contactList = contacts;
            this.filteredContacts = contacts;
        }
        
        @NonNull
        @Override
        public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_office_phone_dial, parent, false);
            return new ContactViewHolder(view);
        }
        
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // position indexes the filtered list, matching what getItemCount reports.
            Contacts contact = filteredContacts.get(position);
            ContactViewHolder contactHolder = (ContactViewHolder) holder;
            contactHolder.nameText.setText(contact.getName());
            String telephone = contact.getTelephone();
            // Strips as many leading characters as areaCode has digits, as the filter and
            // findContactName do. The shown number is therefore exactly what the keypad text is
            // matched against.
            int areaLeng = String.valueOf(areaCode).length();
            String phone = telephone.substring(areaLeng);
            // filterKeyword and filteredContacts are published together, so the highlight always
            // matches the list on screen.
            if (filterKeyword.isEmpty()) {
                contactHolder.numberText.setText(phone);
            } else {
                contactHolder.numberText.setText(highlightMatches("#2C91F9", phone, filterKeyword));
            }
            
            ImageLoader.getInstance().displayAvatar(contact.getName(), contactHolder.avatarImage);
            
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
                                        contact.getName(), coreManager.getSelf().getUserId());
                                
                            } else {
                                SipToastUtil.show(getActivity(), "SIP注册失败,请稍后重试！");
                            }
                            
                            
                        });
                        contentView.findViewById(R.id.dialog_select_voice).setOnClickListener(v -> {
                            // 关闭弹窗
                            dialog.dismiss();
                            //sip登录
                            
                            int call = callManager.register(phone, false);
                            if (call == 1) {
                                callManager.startCall(getActivity(),
                                        false,
                                        false,
                                        phone,
                                        contact.getName(),
                                        coreManager.getSelf().getUserId());
                                
                            } else {
                                SipToastUtil.show(getActivity(), "SIP注册失败,请稍后重试！");
                            }
                        });
                        
                    }
                }
            });
            
            
            // Opens the call detail screen with the contact's name, the stripped number, and
            // bIsNoAnswer set to the string "0".
            contactHolder.helpImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入通话记录
                    Intent intent = new Intent(requireContext(), OfficePhoneCallDetailActivity.class);
                    intent.putExtra("callname", contact.getName());
                    intent.putExtra("callnumber", phone);
                    intent.putExtra("bIsNoAnswer", "0");
                    startActivity(intent);
                }
            });
            
        }
        
        @Override
        public int getItemCount() {
            return filteredContacts.size();
        }
        
        @Override
        public Filter getFilter() {
            // One Filter for the adapter, so each keypress is filtered in turn and the last typed
            // keyword's results are published last.
            return filter != null ? filter : (filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Runs on a worker thread, so it sets no field: publishResults does, on the
                    // main thread that binds the rows.
                    String filterString = constraint.toString();
                    List<Contacts> filteredContacts;
                    
                    // Empty text, for example after deleting the last digit, restores the whole
                    // list itself rather than a copy.
                    if (filterString.isEmpty()) {
                        filteredContacts = contactList;
                    } else {
                        List<Contacts> filteredList = new ArrayList<>();
                        for (int i = 0; i < contactList.size(); i++) {
                            // Keeps a contact when the keyword appears anywhere in its stripped
                            // number. For example, "23" keeps "12345" but not "13245".
                            if (contactList.get(i).getTelephone().substring(String.valueOf(areaCode).length()).contains(filterString)) {
                                filteredList.add(contactList.get(i));
                            }
                        }
                        filteredContacts = filteredList;
                    }
                    
                    FilterResults results = new FilterResults();
                    results.values = filteredContacts;
                    return results;
                }
                
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    filterKeyword = constraint.toString();
                    // The cast relies on performFiltering always storing a List of Contacts in
                    // values.
                    filteredContacts = (List<Contacts>) results.values;
                    // Rebinds every row, so highlights change even on contacts that stay in the
                    // list.
                    notifyDataSetChanged();
                }
            });
        }
        
        private class ContactViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText;
            private TextView numberText;
            private ImageView avatarImage;
            
            private ImageView helpImage;
            
            public ContactViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.nick_name_tv);
                numberText = itemView.findViewById(R.id.phonenum_tv);
                avatarImage = ViewUtil.findView(itemView, R.id.avatar_imgS);
                helpImage = ViewUtil.findView(itemView, R.id.phone_help_iv);
            }
        }
        
        
    }
    
}
