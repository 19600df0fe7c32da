/*
 * Converts between the time study JSON beans and the greenDAO database rows. Import (mapToDB)
 * inserts the study, then its work cycle elements, then measured values and protocol entries, all
 * in one transaction. The element map built in the second step is keyed by JSON number, and the
 * last two steps use it to link their rows to elements. Export (mapToJavaBean) reads the study's
 * child lists and looks elements up again by id. Element numbers differ between the two forms by a
 * shift of 20, and the two shift methods convert in each direction.
 */
package com.melmevel.datatransfer.json.c6;

import android.util.Log;

import com.melmevel.android.application.MelmevelApplication;
import com.melmevel.database.c6.greendao.DaoSession;
import com.melmevel.database.c6.greendao.MeasuredValueDB;
import com.melmevel.database.c6.greendao.ProtocolEntryDB;
import com.melmevel.database.c6.greendao.TimestudyDB;
import com.melmevel.database.c6.greendao.WorkCycleElementDB;
import com.melmevel.database.c6.manager.DatabaseManager;
import com.melmevel.database.c6.service.WorkCycleElementDBService;
import com.melmevel.datatransfer.json.CannotImportJsonException;
import com.melmevel.datatransfer.json.JsonMapper;
import com.melmevel.datatransfer.json.c6.domainmodel.MeasuredValueJson;
import com.melmevel.datatransfer.json.c6.domainmodel.ProtocolEntryJson;
import com.melmevel.datatransfer.json.c6.domainmodel.TimestudyJson;
import com.melmevel.datatransfer.json.c6.domainmodel.WorkCycleElementJson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import unnamed.TimestampConverter;
import unnamed.TimestampParseException;

/**
 * Map an timestudy jSON-JavaBean to an TimestudyDB.
 *
 */
public class JsonC6MapperGreenDAO implements JsonMapper<TimestudyDB, TimestudyJson> {

    private final String LOG_TAG = getClass().getSimpleName();
    /**
     * Offset between JSON and database element numbers: import subtracts it and export adds it, so
     * JSON 21 is database 1.
     */
    private static final short SHIFT_FIRST_WORKCYCLE_ELEMENT = 20;
    /**
     * Database number for the system element; import maps JSON numbers of 1 and below to it.
     */
    private static final short SYSTEM_WORKCYCLE_ELEMENT = 0;

    /**
     * callInTx runs the steps in a greenDAO transaction, so an exception from any insert rolls
     * back every row already written for this study. The order matters: the study must exist
     * before its children, and the element map must be filled before measured values and protocol
     * entries look elements up. Any exception is rethrown as CannotImportJsonException carrying
     * only its message.
     */
    private TimestudyDB saveToDatabase(final TimestudyJson timestudyJson) throws CannotImportJsonException {
        // all inserts run in one transaction
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        TimestudyDB timestudy = null;
        try {
            timestudy =  daoSession.callInTx(new Callable<TimestudyDB>() {
                @Override
                public TimestudyDB call() throws CannotImportJsonException {
                    TimestudyDB timestudy = createTimestudy(timestudyJson);
                    Map<Short, WorkCycleElementDB> workCycleElements = createWorkCycleElements(timestudy, timestudyJson);
                    createMeasuredValues(timestudy, timestudyJson, workCycleElements);
                    createProtocolEntries(timestudy, timestudyJson, workCycleElements);
                    return timestudy;
                }
            });
        }catch(Exception e){
            throw new CannotImportJsonException(e.getMessage());
        }
        return timestudy;
    }

    /**
     * Inserts the study row first so that the children can reference it. createTimestudyJson reads
     * these columns back.
     */
    private TimestudyDB createTimestudy(TimestudyJson timestudyJson) throws CannotImportJsonException {
        TimestudyDB timestudy = new TimestudyDB();
        timestudy.setName(timestudyJson.getName());
        timestudy.setText(timestudyJson.getText());
        timestudy.setFileName(timestudyJson.getFileName());
        timestudy.setTimeUnit(timestudyJson.getTimeUnit());
        timestudy.setCyclic(timestudyJson.isCyclic());
        timestudy.setResultByReferenceQuantity(timestudyJson.isResultByReferenceQuantity());
        timestudy.setPrForwards(timestudyJson.isPrForwards());
        timestudy.setAlpha(timestudyJson.getAlpha());
        timestudy.setTargetEpsilon(timestudyJson.getTargetEpsilon());
        // The environment map is stored as properties-style text in the environment column. A null map
        // leaves the column unset.
        String environment = transformMapToString(timestudyJson.getEnvironment());
        if (environment != null)
            timestudy.setEnvironment(environment.getBytes());

        // Copied as given; export writes these two back only when they are non-null.
        timestudy.setLastFZeit(timestudyJson.getLastFZeit());
        timestudy.setLastMeasureNumber(timestudyJson.getLastMeasureNr());

        try {
            // Both timestamps pass through the same parser, so a bad value in either one aborts
            // the import before the study row is inserted.
            timestudy.setLastTimerStop(TimestampConverter.parseTimestamp(timestudyJson.getLastTimerStop()));
            timestudy.setTimestamp(TimestampConverter.parseTimestamp(timestudyJson.getTimestamp()));
        } catch (TimestampParseException e) {
            throw new CannotImportJsonException(e);
        }

        timestudy.setJsonVersion(timestudyJson.getJsonVersion());

        // Every imported study gets database version 1, whatever JSON version is stored on the
        // line above.
        timestudy.setDbVersion(1);

        try {
            DatabaseManager.getInstance().insertTimestudy(timestudy);
        } catch(SQLException e){
            Log.e(LOG_TAG, e.getMessage(), e);
            throw new CannotImportJsonException(e);
        }
        return timestudy;
    }

    /**
     * Builds the export bean from the study row and its child lists. Optional columns are copied
     * only when non-null, so the bean keeps its own defaults for them. The study environment is
     * loaded with stringMode true, so its values stay strings, unlike work cycle element
     * environments.
     */
    private TimestudyJson createTimestudyJson(TimestudyDB timestudy) {
        TimestudyJson timestudyJson = new TimestudyJson();
        timestudyJson.setName(timestudy.getName());
        timestudyJson.setText(timestudy.getText());
        timestudyJson.setFileName(timestudy.getFileName());
        timestudyJson.setTimestamp(TimestampConverter.toTimestampString(timestudy.getTimestamp()));
        timestudyJson.setTimeUnit(timestudy.getTimeUnit());
        timestudyJson.setCyclic(timestudy.getCyclic());
        timestudyJson.setPrForwards(timestudy.getPrForwards());
        timestudyJson.setResultByReferenceQuantity(timestudy.getResultByReferenceQuantity());
        timestudyJson.setAlpha(timestudy.getAlpha());
        timestudyJson.setTargetEpsilon(timestudy.getTargetEpsilon());
        // Always written as "1.0", whatever JSON version was imported.
        timestudyJson.setJsonVersion("1.0");
        // The product id comes from the running application's display name, not from the study
        // row.
        timestudyJson.setProductId(MelmevelApplication.getDisplayNameText());
        byte[] blob = timestudy.getEnvironment();
        if (blob != null && blob.length != 0) {
            timestudyJson.setEnvironment(transformToMap(blob, true));
        }
        if (timestudy.getLastMeasureNumber() != null) {
            timestudyJson.setLastMeasureNr(timestudy.getLastMeasureNumber());
        }
        if (timestudy.getLastFZeit() != null) {
            timestudyJson.setLastFZeit(timestudy.getLastFZeit());
        }
        if (timestudy.getLastTimerStop() != null) {
            timestudyJson.setLastTimerStop(TimestampConverter.toTimestampString(timestudy.getLastTimerStop()));
        }
        timestudyJson.setWorkCycleElements(createWorkCycleElements(timestudy.getWorkCycleElements()));
        timestudyJson.setMeasuredValues(createMeasuredValues(timestudy.getMeasuredValues()));
        timestudyJson.setProtocolEntries(createProtocolEntries(timestudy.getProtocolEntries()));
        return timestudyJson;
    }

    /**
     * Inserts one row per JSON element and returns them in a TreeMap keyed by JSON number. If two
     * elements share a number, both rows are inserted but the map keeps only the later one, so
     * children link to that one. A null list gives an empty map, and children then link to no
     * element.
     */
    private Map<Short, WorkCycleElementDB> createWorkCycleElements(TimestudyDB timestudy, TimestudyJson timestudyJson) throws CannotImportJsonException {
        Map<Short, WorkCycleElementDB> result = new TreeMap<>();
        List<WorkCycleElementJson> jsons = timestudyJson.getWorkCycleElements();
        if (jsons == null) return result; // early exit

        int iMax = jsons.size();
        for (int i = 0; i < iMax; i++) {
            WorkCycleElementJson json = jsons.get(i);
            short jsonNumber = json.getNumber();

            // Example: JSON 25 becomes 5, and JSON 1 becomes 0, the system element.
            short wceNumber = shiftWCENumberForORTIMc6(jsonNumber);

            WorkCycleElementDB workCycleElement = new WorkCycleElementDB();
            workCycleElement.setNumber(wceNumber);
            workCycleElement.setName(json.getName());
            workCycleElement.setText(json.getText());
            workCycleElement.setCyclic(json.isCyclic());
            workCycleElement.setResultByReferenceQuantity(json.isResultByReferenceQuantity() );
            double referenceQuantity = json.getCycleReferenceQuantity();
            // 1 is stored as 0 for cyclic elements. Export turns 0 back into 1 only for cyclic elements.
            if (referenceQuantity == 1d && json.isCyclic()) referenceQuantity = 0d; //set to default
            workCycleElement.setCycleReferenceQuantity(referenceQuantity);
            String environment = transformMapToString(json.getEnvironment());
            if (environment != null)
                workCycleElement.setEnvironment(environment.getBytes());
            workCycleElement.setTimestudy(timestudy);
            try {
                DatabaseManager.getInstance().insertWorkCycleElement(workCycleElement);
            } catch(SQLException e){
                Log.e(LOG_TAG, e.getMessage(), e);
                throw new CannotImportJsonException(e);
            }
            // keyed by the number from the jSON, not the shifted one
            result.put(jsonNumber, workCycleElement);
        }
        return result;
    }

    /**
     * Import direction: numbers above 1 lose 20, and 1 or below become 0. Example: 21 gives 1, 1
     * gives 0 and 5 gives -15.
     */
    private short shiftWCENumberForORTIMc6(short wceNumber) {
        // WORK_CYCLE for ORTIMc6
        if (wceNumber > 1) {
            wceNumber -= SHIFT_FIRST_WORKCYCLE_ELEMENT;
        } else {
            wceNumber = SYSTEM_WORKCYCLE_ELEMENT;
        }
        return wceNumber;
    }

    /**
     * Inserts measured values in list order and links each one to the row id of the value inserted
     * just before it; the first value gets no previous id. The row id is read after the insert, so
     * the chain depends on inserting one value at a time in this order.
     */
    private void createMeasuredValues(TimestudyDB timestudy, TimestudyJson timestudyJson, Map<Short, WorkCycleElementDB> workCycleElements) throws CannotImportJsonException {
        List<MeasuredValueJson> jsons = timestudyJson.getMeasuredValues();
        if (jsons == null) return; // early exit

        MeasuredValueDB previousMeasureValue = null;
        for (MeasuredValueJson json : jsons) {
            MeasuredValueDB measuredValue = new MeasuredValueDB();
            measuredValue.setNumber(json.getNumber());
            measuredValue.setFZeit(json.getFZeit());

            // The performanceAssigned will be calculated.
            short performanceRate = json.getPerformanceRate();
            measuredValue.setPerformanceRate(performanceRate);
            // A rate of 0 counts as not assigned, and export writes the rate only when it is
            // assigned, so a 0 rate is left out of the exported value.
            measuredValue.setPerformanceRateAssigned(performanceRate != 0);

            measuredValue.setReferenceQuantity(json.getReferenceQuantity());
            measuredValue.setBracket(json.isBracketed());
            measuredValue.setInterruption(json.isInterrupted());
            if (previousMeasureValue != null) {
                measuredValue.setPreviousMeasureId(previousMeasureValue.getRowId());
            }
            // Looked up by the unshifted JSON number; a number missing from the map leaves the
            // element null.
            measuredValue.setWorkCycleElement(workCycleElements.get(json.getWorkCycleElementNumber()));
            measuredValue.setTimestudy(timestudy);
            try {
                DatabaseManager.getInstance().insertMeasuredValue(measuredValue);
            } catch(SQLException e){
                Log.e(LOG_TAG, e.getMessage(), e);
                throw new CannotImportJsonException(e);
            }
            // Set only after a successful insert, so the next value can read this value's row id.
            previousMeasureValue = measuredValue;
        }
    }

    /**
     * Inserts protocol entries in list order and uses the map built earlier to turn element
     * references from JSON numbers into database ids.
     */
    private void createProtocolEntries(TimestudyDB timestudy, TimestudyJson timestudyJson, Map<Short, WorkCycleElementDB> workCycleElements) throws CannotImportJsonException {
        List<ProtocolEntryJson> jsons = timestudyJson.getProtocolEntries();
        if (jsons == null) return; // early exit

        for (ProtocolEntryJson json : jsons) {
            ProtocolEntryDB protocolEntry = new ProtocolEntryDB();
            // The char type is narrowed to a byte and export widens it back to a char, so types
            // from 0 to 127, such as 'T', come back unchanged.
            byte type = (byte) json.getType();
            protocolEntry.setType(type);
            protocolEntry.setText(json.getText());
            
            try {
                protocolEntry.setTimestamp(TimestampConverter.parseTimestamp(json.getTimestamp()));
            } catch (TimestampParseException e) {
                throw new CannotImportJsonException(e);
            }
            
            protocolEntry.setMeasureNumber(json.getMeasureNumber());
            protocolEntry.setFTime(json.isFTime());
            protocolEntry.setPrEntry(json.getPrEntry());
            short wceNumber = json.getWorkCycleElementNumber();
            // True only for JSON numbers above 20, since 21 shifts to 1. Lower numbers, and numbers
            // not in the element list, leave the element id unset.
            WorkCycleElementDB wce = workCycleElements.get(wceNumber);
            if (shiftWCENumberForORTIMc6(wceNumber) > SYSTEM_WORKCYCLE_ELEMENT && wce != null) {
                protocolEntry.setWorkCycleElementId(wce.getId());
            }

            long oldValue = json.getOldValue();
            long newValue = json.getNewValue();

            // for these entry types the old value holds a work cycle element number
            if (type == 'T' || type == 'K') {
                // Stored as that element's id, which export looks up again; an unknown number gives
                // -1, as on export. The value is narrowed to short first, like the map keys.
                WorkCycleElementDB oldWce = workCycleElements.get((short) oldValue);
                oldValue = oldWce != null ? oldWce.getId() : -1;
            }
            protocolEntry.setNewValue(newValue);
            protocolEntry.setOldValue(oldValue);
            protocolEntry.setTimestudy(timestudy);

            try {
                DatabaseManager.getInstance().insertProtocolEntry(protocolEntry);
            } catch(SQLException e){
                Log.e(LOG_TAG, e.getMessage(), e);
                throw new CannotImportJsonException(e);
            }
        }

    }

    /**
     * Turns the map into properties text, e.g. "a=1\nb=x\n", so that transformToMap can load it.
     * An empty map gives "".
     */
    private String transformMapToString(Map<String, Object> environment) {
        if (environment == null) {
            return null;
        }

        // make it more human readable like Properties-file, escaped so that transformToMap loads
        // every key and value back unchanged
        Properties properties = new Properties();
        for (Map.Entry<String, Object> entry : environment.entrySet()) {
            // Each value goes through String.valueOf, so a null value becomes the text "null" and
            // 3L becomes "3".
            properties.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
        }
        StringWriter writer = new StringWriter();
        try {
            properties.store(writer, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // store starts with a date comment line, which is left out
        String text = writer.toString();
        return text.substring(text.indexOf('\n') + 1);
    }

    /**
     * Loads properties-style bytes, and fewer than 2 bytes gives null. With stringMode false,
     * values that parse as whole numbers become longs ("3.0" becomes 3, "1e3" becomes 1000), other
     * finite numbers doubles, and other values stay strings. Key order is not kept.
     */
    private static Map<String, Object> transformToMap(byte[] bytes, boolean stringMode) {
        if (bytes.length < 2) {
            return null;
        }

        Properties properties = new Properties();
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
            // Bytes are decoded as UTF-8. A failed load is only printed, and the method goes on
            // with whatever the properties object holds.
            properties.load(new InputStreamReader(inputStream, Charset.forName("UTF-8")));

        } catch (IOException e) {
            e.printStackTrace();
        }

        Map<String, Object> propertyMap = new HashMap<>();
        for (Map.Entry<Object, Object> property : properties.entrySet()) {
            String key = (String) property.getKey();
            String value = (String) property.getValue();
            if (stringMode) {
                propertyMap.put(key, value);
            } else {
                try {
                    double number = Double.parseDouble(value);
                    // whole numbers as integers, other finite numbers as they are, NaN and
                    // infinities as text (Gson writes no such number)
                    propertyMap.put(key, number == (long) number ? (Object) (long) number
                            : Double.isNaN(number) || Double.isInfinite(number) ? value : (Object) number);
                } catch (NumberFormatException e) {
                    propertyMap.put(key, value);
                }
            }
        }
        return propertyMap;
    }

    @Override
    public TimestudyDB mapToDB(TimestudyJson json) throws CannotImportJsonException {
        return saveToDatabase(json);
    }

    @Override
    public TimestudyJson mapToJavaBean(TimestudyDB timestudy) {
        return createTimestudyJson(timestudy);
    }

    /**
     * Exports measured values in the study's list order. The performance rate is written only when
     * it was assigned, and the element number is shifted back to the JSON form.
     */
    private List<MeasuredValueJson> createMeasuredValues(List<MeasuredValueDB> measuredValues) {
        List<MeasuredValueJson> jsons = new ArrayList<>();
        for (MeasuredValueDB measuredValue : measuredValues) {
            MeasuredValueJson json = new MeasuredValueJson();
            json.setNumber(measuredValue.getNumber());
            json.setFZeit(measuredValue.getFZeit());
            if (measuredValue.getPerformanceRateAssigned()) {
                json.setPerformanceRate(measuredValue.getPerformanceRate());
            }
            json.setReferenceQuantity(measuredValue.getReferenceQuantity());
            json.setInterrupted(measuredValue.getInterruption());
            json.setBracketed(measuredValue.getBracket());
            json.setWorkCycleElementNumber(shiftWCENumberForORTIMzeit(measuredValue.getWorkCycleElement().getNumber()));
            jsons.add(json);
        }
        return jsons;
    }

    /**
     * Exports elements with JSON numbers. Environments are loaded with stringMode false, so
     * numeric text comes back as a number; for example "3" becomes 3.
     */
    private List<WorkCycleElementJson> createWorkCycleElements(List<WorkCycleElementDB> workCycleElements) {
        List<WorkCycleElementJson> jsons = new ArrayList<>();
        for (WorkCycleElementDB workCycleElement : workCycleElements) {
            WorkCycleElementJson json = new WorkCycleElementJson();
            json.setNumber(shiftWCENumberForORTIMzeit(workCycleElement.getNumber()));
            json.setName(workCycleElement.getName());
            json.setText(workCycleElement.getText());
            json.setResultByReferenceQuantity(workCycleElement.getResultByReferenceQuantity());
            boolean cyclic = workCycleElement.getCyclic();
            json.setCyclic(cyclic);
            double referenceQuantity = workCycleElement.getCycleReferenceQuantity();

            // Reverses the import rule that stores 1 as 0 for cyclic elements; a 0 on a non-cyclic
            // element stays 0.
            if (cyclic && referenceQuantity == 0d) {
                referenceQuantity = 1d; //set to default
            }
            json.setCycleReferenceQuantity(referenceQuantity);

            byte[] bytes = workCycleElement.getEnvironment();
            if (bytes != null && bytes.length != 0) {
                Map<String, Object> environment = transformToMap(bytes, false);
                json.setEnvironment(environment);
            }
            jsons.add(json);
        }
        return jsons;
    }

    /**
     * Exports protocol entries, writing each optional column only when it is present. Stored
     * element ids are turned back into shifted JSON numbers with one database lookup per
     * reference.
     */
    private List<ProtocolEntryJson> createProtocolEntries(List<ProtocolEntryDB> protocolEntries) {
        List<ProtocolEntryJson> jsons = new ArrayList<>();

        for (ProtocolEntryDB protocolEntry : protocolEntries) {
            ProtocolEntryJson json = new ProtocolEntryJson();
            byte type = protocolEntry.getType();
            json.setType((char) type);
            json.setText(protocolEntry.getText());

            if (null != protocolEntry.getTimestamp()) {
                json.setTimestamp(TimestampConverter.toTimestampString(protocolEntry.getTimestamp()));
            }
            
            if (null != protocolEntry.getMeasureNumber()) {
                json.setMeasureNumber(protocolEntry.getMeasureNumber());
            }
            if (null != protocolEntry.getFTime()) {
                json.setFTime(protocolEntry.getFTime());
            }
            if (null != protocolEntry.getPrEntry()) {
                json.setPrEntry(protocolEntry.getPrEntry());
            }

            Long oldValue = protocolEntry.getOldValue();
            if (null != oldValue) {
                // for these entry types the old value holds a work cycle element id
                if (type == 'T' || type == 'K') {
                    WorkCycleElementDB wce = WorkCycleElementDBService.getInstance().getWorkCycleElement(oldValue);
                    oldValue = wce != null ? (long) shiftWCENumberForORTIMzeit(wce.getNumber()) : -1;
                }
                json.setOldValue(oldValue);
            }

            Long newValue = protocolEntry.getNewValue();
            if (null != newValue) {
                json.setNewValue(newValue);
            }

            Long wceId = protocolEntry.getWorkCycleElementId();
            // A null id, or an id of 0 or below, leaves the JSON number unset; an id whose element
            // is not found gives -1.
            if (null != wceId && wceId > 0) {
                WorkCycleElementDB wce = WorkCycleElementDBService.getInstance().getWorkCycleElement(wceId);
                if (wce != null) {
                    json.setWorkCycleElementNumber(shiftWCENumberForORTIMzeit(wce.getNumber()));
                } else {
                    json.setWorkCycleElementNumber((short) -1);
                }
            }

            jsons.add(json);
        }

        return jsons;
    }

    /**
     * Export direction: numbers above 0 gain 20, and 0 or below become 1. Example: 1 gives 21, 0
     * gives 1 and -15 gives 1, so only JSON numbers of 1 or above 20 keep their value through an
     * import and export.
     */
    private short shiftWCENumberForORTIMzeit(short wceNumber) {
        // WORK_CYCLE for ORTIMzeit
        if (wceNumber > 0) {
            wceNumber += SHIFT_FIRST_WORKCYCLE_ELEMENT;
        } else {
            wceNumber = 1;
        }
        return wceNumber;
    }
}
