/*
 * Shows a vertical list of permission rows in a RecyclerView, using a built-in adapter that reads
 * from one shared list. setPermissions replaces the list contents and the click listener together,
 * then refreshes the adapter. Rows are bound with PermissionHolder, and each click is checked
 * against the list at click time. getDangerousPermissions scans the same list to collect the names
 * that still need to be requested.
 */
package com.calranix.android.dynamic.support.permission.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.model.DynamicPermission;

import permission.PermissionHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of permissions with their state; a click on the row of a permission that is not
 * granted asks the listener to request it.
 */
public class DynamicPermissionsView extends RecyclerView {

    /**
     * Listener called when the row of a permission is clicked.
     */
    public interface OnPermissionClickListener {

        /**
         * Called when the row of a permission is clicked.
         *
         * @param view The clicked row.
         * @param position The position of the row.
         * @param permission The permission of the row.
         */
        void onPermissionClick(@NonNull View view, int position,
                @NonNull DynamicPermission permission);
    }

    /**
     * The permissions shown.
     */
    private final List<DynamicPermission> mPermissions = new ArrayList<>();

    /**
     * Listener called when the row of a permission is clicked.
     */
    private @Nullable OnPermissionClickListener mListener;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context to be used.
     */
    public DynamicPermissionsView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context to be used.
     * @param attrs The attributes of this view.
     */
    public DynamicPermissionsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The layout manager and the adapter are set once here. The adapter keeps no copy of its
        // own, so every bind and every count reads mPermissions directly.
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<PermissionHolder>() {
            @Override
            public @NonNull PermissionHolder onCreateViewHolder(
                    @NonNull ViewGroup parent, int viewType) {
                return new PermissionHolder(parent.getContext());
            }

            @Override
            public void onBindViewHolder(@NonNull PermissionHolder holder, int position) {
                DynamicPermission permission = mPermissions.get(position);
                holder.bind(permission);
                // A new click listener is set on each bind, replacing the one from the row's
                // earlier use when the holder is recycled.
                holder.itemView.setOnClickListener(view -> {
                    // The position is read again at click time, because rows may have moved since
                    // binding. NO_POSITION means the row is being removed, and the click is
                    // dropped; clicks on granted permissions, or with no listener, are dropped
                    // too.
                    int adapterPosition = holder.getAdapterPosition();
                    if (mListener != null && adapterPosition != NO_POSITION
                            && !mPermissions.get(adapterPosition).isGranted()) {
                        mListener.onPermissionClick(view, adapterPosition,
                                mPermissions.get(adapterPosition));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mPermissions.size();
            }
        });
    }

    /**
     * Set the permissions to be shown.
     *
     * @param permissions The permissions to be shown.
     * @param listener Listener called when the row of a permission is clicked.
     */
    public void setPermissions(@Nullable List<DynamicPermission> permissions,
            @Nullable OnPermissionClickListener listener) {
        // The given list is copied into mPermissions, so later changes to the caller's list do not
        // reach the view. A null list leaves it empty.
        mPermissions.clear();
        if (permissions != null) {
            mPermissions.addAll(permissions);
        }
        mListener = listener;

        // notifyDataSetChanged redraws every row, since the old and new lists are not compared.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Get the permissions shown.
     *
     * @return The permissions shown.
     */
    public @NonNull List<DynamicPermission> getPermissions() {
        // Returns the live list. Changing it bypasses setPermissions, and the adapter stays
        // unaware of the change until something refreshes it.
        return mPermissions;
    }

    /**
     * Get the names of the shown permissions that need the user's approval and are not granted.
     *
     * @return The names of the permissions to be requested.
     */
    public @NonNull String[] getDangerousPermissions() {
        List<String> dangerous = new ArrayList<>();
        // Keeps the list order. Yields an empty array when the list is empty or every dangerous
        // permission is already granted.
        for (DynamicPermission permission : mPermissions) {
            if (permission.isDangerous() && !permission.isGranted()) {
                dangerous.add(permission.getPermission());
            }
        }

        return dangerous.toArray(new String[0]);
    }
}
