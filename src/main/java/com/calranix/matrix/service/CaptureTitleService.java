/*
 * Backs a quick settings tile that keeps its tile refreshed and opens the capture action when
 * tapped. Starting to listen, being added and stopping to listen each fetch the tile, stop early
 * when there is none, then prepare and update it in that order. A tap either starts the capture
 * intent directly or launches it while collapsing the panel, chosen by platform level and a stored
 * preference.
 */
package com.calranix.matrix.service;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.google.android.gms.internal.play_billing.v1_2;

import collapse.TileActivityHelper;

import intents.IntentHelper;

import preferences.PreferenceStore;

import tiles.TileHelper;

/**
 * A {@link android.app.Service} subclass to handle code capture from the quick settings.
 *
 * @see TileService
 */
@TargetApi(Build.VERSION_CODES.N)
public class CaptureTitleService extends TileService {

    @Override
    public final void onStartListening() {
        super.onStartListening();

        // Without a tile there is nothing to prepare or update, so each callback returns before
        // calling TileHelper again.
        Tile tile = TileHelper.getTile(this);
        if (tile == null) {
            return;
        }

        TileHelper.prepareTile(tile);
        TileHelper.updateTile(tile);
    }

    @Override
    public final void onTileAdded() {
        super.onTileAdded();

        Tile tile = TileHelper.getTile(this);
        if (tile == null) {
            return;
        }

        TileHelper.prepareTile(tile);
        TileHelper.updateTile(tile);
    }

    @Override
    public final void onStopListening() {
        super.onStopListening();

        Tile tile = TileHelper.getTile(this);
        if (tile == null) {
            return;
        }

        TileHelper.prepareTile(tile);
        TileHelper.updateTile(tile);
    }

    @Override
    public final void onClick() {
        super.onClick();
        // Start the activity directly if the drawer does not need to be closed.
        if (!v1_2.isAtLeastU() && !PreferenceStore.getInstance().getBoolean(
                null, "pref_settings_notification_close_drawer", true)) {
            // Reached only when v1_2.isAtLeastU() is false and
            // pref_settings_notification_close_drawer is stored as false; its default of true
            // sends taps to the other branch.
            startActivity(IntentHelper.createIntent(this)
                    .setAction("com.calranix.matrix.intent.action.CAPTURE"));
        } else {
            Intent intent = IntentHelper.createIntent(this)
                    .setAction("com.calranix.matrix.intent.action.CAPTURE");
            // Request code 2 with FLAG_UPDATE_CURRENT refreshes any matching pending intent, and
            // FLAG_IMMUTABLE is added only from API 23, where it exists.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 2, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            ? PendingIntent.FLAG_IMMUTABLE
                            | PendingIntent.FLAG_UPDATE_CURRENT
                            : PendingIntent.FLAG_UPDATE_CURRENT);
            // API 34 and above collapse with the pending intent, while lower levels pass the plain
            // intent to startActivityAndCollapse.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                TileActivityHelper.collapseWithActivity(this, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                startActivityAndCollapse(intent);
            }
        }
    }
}
