/*
 * Holds one tracked device's position, status text and readings, and flattens it into an Android
 * Parcel so device lists can cross process boundaries. The Parcel constructor must read values in
 * exactly the order writeToParcel writes them, and CREATOR hands that constructor to the
 * framework. accStatus and removeStatus scan the Status text to derive small integer codes.
 */
package com.galneRex;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceListModel implements Parcelable{

    public double Lng;
    public double Lat;
    public String DeviceNumber;
    public String DeviceName;
    public String Status;
    public String Alarm;
    public String ReceiveTime;
    public String LocationTime;
    public int LocationType;
    public boolean Online;
    public float Direct;
    public int Electricity;
    public int Satellites;
    public int Signal;
    public float Speed;

    /**
     * Gives 0 when Status is null or holds neither token, 1 for ACCON and 2 for ACCOFF; ACCON is
     * tested first, so text holding both yields 1.
     */
    public int accStatus() {
        int result = 0;
        if (Status != null){
            if (Status.contains("ACCON")){
                result = 1;
            } else if (Status.contains("ACCOFF")){
                result = 2;
            }
        }
        return result;
    }

    /**
     * NotDisassembly is tested before Disassembly because the longer token contains the shorter;
     * swapped, NotDisassembly would yield 1 instead of 2.
     */
    public int removeStatus(){
        int result = 0;
        if (Status != null){
            if (Status.contains("NotDisassembly")){
                result = 2;
            }else if(Status.contains("Disassembly")){
                result = 1;
            }
        }
        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.Lng);
        dest.writeDouble(this.Lat);
        dest.writeString(this.DeviceNumber);
        dest.writeString(this.DeviceName);
        dest.writeString(this.Status);
        dest.writeString(this.Alarm);
        dest.writeString(this.ReceiveTime);
        dest.writeString(this.LocationTime);
        dest.writeInt(this.LocationType);
        // Online travels as a byte, 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte((byte) (this.Online ? 1 : 0));
        dest.writeFloat(this.Direct);
        dest.writeInt(this.Electricity);
        dest.writeInt(this.Satellites);
        dest.writeInt(this.Signal);
        dest.writeFloat(this.Speed);
    }

    /**
     * Adding a field means adding it at the same position here and in writeToParcel.
     */
    protected DeviceListModel(Parcel in) {
        this.Lng = in.readDouble();
        this.Lat = in.readDouble();
        this.DeviceNumber = in.readString();
        this.DeviceName = in.readString();
        this.Status = in.readString();
        this.Alarm = in.readString();
        this.ReceiveTime = in.readString();
        this.LocationTime = in.readString();
        this.LocationType = in.readInt();
        this.Online = in.readByte() != 0;
        this.Direct = in.readFloat();
        this.Electricity = in.readInt();
        this.Satellites = in.readInt();
        this.Signal = in.readInt();
        this.Speed = in.readFloat();
    }

    public static final Creator<DeviceListModel> CREATOR = new Creator<DeviceListModel>() {
        @Override
        public DeviceListModel createFromParcel(Parcel source) {
            return new DeviceListModel(source);
        }

        @Override
        public DeviceListModel[] newArray(int size) {
            return new DeviceListModel[size];
        }
    };
}
