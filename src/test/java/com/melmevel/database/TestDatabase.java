package com.melmevel.database;

import android.content.Context;

import com.melmevel.android.application.MelmevelApplication;

import com.melmevel.database.c6.manager.DatabaseManager;
import com.melmevel.database.c6.service.MeasuredValueDBService;
import com.melmevel.database.c6.service.ProtocolEntryDBService;
import com.melmevel.database.c6.service.TimestudyDBService;
import com.melmevel.database.c6.service.WorkCycleElementDBService;

import java.lang.reflect.Field;

/**
 * Test-side helper: Robolectric gives every test a new application and database directory in the
 * same class loader, so the static DatabaseManager and the DB service singletons (which capture the
 * manager once) are cleared before a test opens its own database.
 */
public final class TestDatabase {
    private TestDatabase() {
    }

    /** Forgets the manager and the services of an earlier test. */
    public static void reset() {
        for (Class<?> type : new Class<?>[]{DatabaseManager.class, TimestudyDBService.class,
                WorkCycleElementDBService.class, MeasuredValueDBService.class, ProtocolEntryDBService.class}) {
            try {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Also forgets the application: MelmevelApplication allows one per process, Robolectric makes one per test. */
    public static void forgetApplication() {
        try {
            Field instance = MelmevelApplication.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        reset();
    }

    /** Forgets the earlier state and opens a fresh database for this test's application. */
    public static DatabaseManager open(Context context) {
        reset();
        DatabaseManager.init(context);
        return DatabaseManager.getInstance();
    }
}
