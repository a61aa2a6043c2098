/*
 * Lets the user pick one phone number from the device's contacts and returns it to the caller that
 * started the screen for a result. After the contacts permission is granted, every phone row is
 * read into the list the adapter shows; a denial closes the screen. Tapping a row returns its
 * name, and its number with spaces removed, as the "name" and "phone" extras with RESULT_OK.
 */
package com.torvarix.smarthome.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.karumi.dexter.PermissionRequests;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;

public class ContactsActivity extends BaseActivity
{
    @BindView(R.id.recycler_view) RecyclerView recycler_view;
    private ContactAdapter adapter;
    /**
     * Same list instance the adapter is created with. loadContacts refills it in place rather than
     * replacing it, so the adapter sees the new rows.
     */
    private List<ContactsActivity.Contact> contacts = new ArrayList<>();

    public static void start(Activity activity, int requestCode)
    {
        activity.startActivityForResult(new Intent(activity, ContactsActivity.class), requestCode);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_contacts;
    }

    @Override
    protected void initViews()
    {
        setTitle(R.string.contacts);
        recycler_view.setLayoutManager(new LinearLayoutManager(current));
        recycler_view.setAdapter(adapter = new ContactAdapter(contacts));
        // Contacts are read only from the permission callback, so the list stays empty until
        // access is granted.
        PermissionRequests.requestContacts(current, new PermissionRequests.Callback()
        {
            @Override
            public void onResult(boolean granted)
            {
                if (granted)
                {
                    loadContacts();
                }
                else
                {
                    finish();
                }
            }
        });
    }

    /**
     * 读取手机联系人
     */
    private void loadContacts()
    {
        // The phone data table has one row per phone number, so a contact with two numbers appears
        // twice. Column 0 is the display name because it comes first in the projection. A null
        // cursor leaves the list as it was.
        Uri contactsUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        Cursor cursor = getContentResolver().query(contactsUri, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null)
        {
            return;
        }
        // Rows are collected into a local list first and copied into the shared list only after
        // the cursor is closed.
        List<Contact> contacts = new ArrayList<>();
        while (cursor.moveToNext())
        {
            String name = cursor.getString(0);
            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            contacts.add(new Contact(name, number));
        }
        cursor.close();

        this.contacts.clear();
        this.contacts.addAll(contacts);
        adapter.notifyDataSetChanged();
    }

    private class Contact
    {
        private String name;
        private String phone;

        public Contact(String name, String phone)
        {
            this.name = name;
            this.phone = phone;
        }
    }

    private class ContactAdapter extends BaseHeaderFooterAdapter<ContactsActivity.Contact>
    {
        public ContactAdapter(List<ContactsActivity.Contact> dataList)
        {
            super(dataList);
        }

        @Override
        public ItemViewHolder<ContactsActivity.Contact> createDataViewHolder(ViewGroup parent, int viewType)
        {
            return new ContactViewHolder(parent);
        }
    }

    private class ContactViewHolder extends ItemViewHolder<ContactsActivity.Contact> implements View.OnClickListener
    {
        TextView nameView = findView(R.id.tv_name);
        TextView numberView = findView(R.id.tv_number);

        public ContactViewHolder(ViewGroup parent)
        {
            super(parent, R.layout.item_contact);
            findView(R.id.container_of_item).setOnClickListener(this);
        }

        @Override
        protected void onBind()
        {
            nameView.setText(data.name);
            numberView.setText(data.phone);
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.container_of_item:
                    String name = data.name;
                    // Spaces are stripped from the returned number, so "555 0100" comes back as
                    // "5550100"; the list itself still shows the stored form.
                    String number = data.phone.replace(" ", "");

                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("phone", number);
                    // The caller reads the picked contact from the "name" and "phone" extras.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }
}
