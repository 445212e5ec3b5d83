/*
 * Keeps one snapshot of a camera's status as plain mutable fields behind getters and setters,
 * storing every value exactly as given, with no range check or conversion. The constructor fills
 * sixteen fields. The three accelerations and the two live-movie values start at zero and change
 * only through setSensorAccXYZ and setLiveMovieDetails. The three angles are set first by the
 * constructor and afterwards change only together, through setSensorAngles.
 */
package com.fenveno.SDK.aofcameralib;

/**
 * The camera's status (battery, pictures left, recording time, mode, sensors), cached by
 * AofCameraController and updated field by field by the protocol classes.
 */
public class AofDSCStatus {
    /**
     * Battery, orientation and network values are shorts, so a caller holding an int or long must
     * narrow it before passing it to their setters.
     */
    private short BatteryStatus;
    private short BatteryUsage;
    private short DscOrientation;
    /**
     * Counts, times, storage, mode, flash and EIS values are longs, so values above
     * Integer.MAX_VALUE pass through unchanged.
     */
    private long CaptureNumber;
    private long RemainingRecordTime;
    private long RecordingTime;
    private short NetStatus;
    private long StorageType;
    private long OperatingMode;
    private long FlashStatus;
    private long Eis_Depression;
    private long Eis_Margin;
    /**
     * Stored as given, so the getter returns null whenever the constructor or setter received
     * null.
     */
    private String ProtocolVersion;
    private int HorizontalAngle;
    private int VerticalAngle;
    private int HeightAngle;
    /**
     * Each acceleration stays zero from construction until setSensorAccXYZ is first called.
     */
    private int SensorAccX;
    private int SensorAccY;
    private int SensorAccZ;
    /**
     * Both stay zero from construction until setLiveMovieDetails is first called.
     */
    private int LiveMovieSize;
    private int LiveMovieType;

    /**
     * Takes the angles in the order horizontal, vertical, height; the accelerations and live-movie
     * values are not parameters and stay zero.
     */
    public AofDSCStatus(short batteryStatus, short batteryUsage, short dscOrientation, long captureNumber, long remainingRecordTime, long recordingTime, short netStatus, long storageType, long operatingMode, long flashStatus, long eis_Depression, long eis_Margin, String protocolVersion, int horizontalAngle, int verticalAngle, int heightAngle) {
        BatteryStatus = batteryStatus;
        BatteryUsage = batteryUsage;
        DscOrientation = dscOrientation;
        CaptureNumber = captureNumber;
        RemainingRecordTime = remainingRecordTime;
        RecordingTime = recordingTime;
        NetStatus = netStatus;
        StorageType = storageType;
        OperatingMode = operatingMode;
        FlashStatus = flashStatus;
        Eis_Depression = eis_Depression;
        Eis_Margin = eis_Margin;
        ProtocolVersion = protocolVersion;
        HorizontalAngle = horizontalAngle;
        VerticalAngle = verticalAngle;
        HeightAngle = heightAngle;
    }

    public short getBatteryStatus() {
        return BatteryStatus;
    }

    public void setBatteryStatus(short value) {
        BatteryStatus = value;
    }

    public short getBatteryUsage() {
        return BatteryUsage;
    }

    public void setBatteryUsage(short value) {
        BatteryUsage = value;
    }

    public short getDscOrientation() {
        return DscOrientation;
    }

    public void setDscOrientation(short value) {
        DscOrientation = value;
    }

    public long getCaptureNumber() {
        return CaptureNumber;
    }

    public void setCaptureNumber(long value) {
        CaptureNumber = value;
    }

    public long getRemainingRecordTime() {
        return RemainingRecordTime;
    }

    public void setRemainingRecordTime(long value) {
        RemainingRecordTime = value;
    }

    public long getRecordingTime() {
        return RecordingTime;
    }

    public void setRecordingTime(long value) {
        RecordingTime = value;
    }

    public short getNetStatus() {
        return NetStatus;
    }

    public void setNetStatus(short value) {
        NetStatus = value;
    }

    public long getStorageType() {
        return StorageType;
    }

    public void setStorageType(long value) {
        StorageType = value;
    }

    public long getOperatingMode() {
        return OperatingMode;
    }

    public void setOperatingMode(long value) {
        OperatingMode = value;
    }

    public long getFlashStatus() {
        return FlashStatus;
    }

    public void setFlashStatus(long value) {
        FlashStatus = value;
    }

    public long getEis_Depression() {
        return Eis_Depression;
    }

    public void setEis_Depression(long value) {
        Eis_Depression = value;
    }

    public long getEis_Margin() {
        return Eis_Margin;
    }

    public void setEis_Margin(long value) {
        Eis_Margin = value;
    }

    public String getProtocolVersion() {
        return ProtocolVersion;
    }

    public void setProtocolVersion(String value) {
        ProtocolVersion = value;
    }

    /**
     * Each angle has its own getter but no single setter; only the constructor and setSensorAngles
     * write them.
     */
    public int getHorizontalAngle() {
        return HorizontalAngle;
    }

    public int getVerticalAngle() {
        return VerticalAngle;
    }

    public int getHeightAngle() {
        return HeightAngle;
    }

    public int getSensorAccX() {
        return SensorAccX;
    }

    public int getSensorAccY() {
        return SensorAccY;
    }

    public int getSensorAccZ() {
        return SensorAccZ;
    }

    public int getLiveMovieSize() {
        return LiveMovieSize;
    }

    public int getLiveMovieType() {
        return LiveMovieType;
    }

    /**
     * Replaces all three axes in one call; no setter changes a single axis.
     */
    public void setSensorAccXYZ(int x, int y, int z) {
        SensorAccX = x;
        SensorAccY = y;
        SensorAccZ = z;
    }

    /**
     * Arguments go horizontal, vertical, height, as in the constructor. Aof_DeviceStatus declares
     * HeightAngle before VerticalAngle, so copying its fields in declaration order would swap the
     * last two.
     */
    public void setSensorAngles(int horizontal, int vertical, int height) {
        HorizontalAngle = horizontal;
        VerticalAngle = vertical;
        HeightAngle = height;
    }

    public void setLiveMovieDetails(int size, int type) {
        LiveMovieSize = size;
        LiveMovieType = type;
    }
}
