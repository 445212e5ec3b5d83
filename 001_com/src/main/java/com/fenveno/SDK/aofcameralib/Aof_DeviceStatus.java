/*
 * Public fields with no methods, holding Java's zero and null until they are set. Unlike
 * AofDSCStatus, it has no NetStatus or live-movie fields, and its orientation field is named
 * Orientation.
 */
package com.fenveno.SDK.aofcameralib;

/**
 * A copy of the camera's status fields, as Aof_CameraGetDSCStatus hands them out.
 */
public class Aof_DeviceStatus {
    public short BatteryStatus;
    public short BatteryUsage;
    public long CaptureNumber;
    public long RemainingRecordTime;
    public long RecordingTime;
    public short Orientation;
    public long StorageType;
    public String ProtocolVersion;
    public long OperatingMode;
    public int HorizontalAngle;
    public int HeightAngle;
    public int VerticalAngle;
    public int SensorAccX;
    public int SensorAccY;
    public int SensorAccZ;
    public long FlashStatus;
    public long Eis_Depression;
    public long Eis_Margin;
}
