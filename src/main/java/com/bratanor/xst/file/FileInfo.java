/*
 * Holds one file's metadata and passes it between components as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them: seven strings, the
 * long size, five ints, then the two booleans as bytes. equals and hashCode both key on path and
 * fall back to url only when neither object has a path. toString prints a short summary for logs.
 */
package com.bratanor.xst.file;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件信息：本地文件浏览、相册/视频选择、聊天文件消息共用。
 * <ul>
 * <li>type：文件扩展名（聊天文件、文件浏览），或相册中的类别 "1" 图片 / "6" 视频</li>
 * <li>size：字节数；len：音视频时长；width/height：图片、视频的宽高</li>
 * <li>belong：文件浏览中所属的列表（1 SD 卡，2 我的下载），决定记住哪个当前路径</li>
 * </ul>
 * 同一个文件（路径相同）视为相等，选中列表用 contains/remove 判断。
 */
public class FileInfo implements Parcelable {

    private String name;
    private String path;
    private String url;
    private String type;
    private String time;
    private String previewPath;
    private String previewUrl;
    private long size;
    private int len;
    private int width;
    private int height;
    private int count;
    private int belong;
    private boolean isDir;
    private boolean isSend;

    public FileInfo() {
    }

    /**
     * Must read the same types in the same order as writeToParcel. A field added to only one side
     * shifts every value read after it.
     */
    protected FileInfo(Parcel in) {
        name = in.readString();
        path = in.readString();
        url = in.readString();
        type = in.readString();
        time = in.readString();
        previewPath = in.readString();
        previewUrl = in.readString();
        size = in.readLong();
        len = in.readInt();
        width = in.readInt();
        height = in.readInt();
        count = in.readInt();
        belong = in.readInt();
        isDir = in.readByte() != 0;
        isSend = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(time);
        dest.writeString(previewPath);
        dest.writeString(previewUrl);
        dest.writeLong(size);
        dest.writeInt(len);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(count);
        dest.writeInt(belong);
        // The booleans are written as 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte((byte) (isDir ? 1 : 0));
        dest.writeByte((byte) (isSend ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getBeLong() {
        return belong;
    }

    public void setBelong(int belong) {
        this.belong = belong;
    }

    public boolean getIsDir() {
        return isDir;
    }

    public void setIsDir(boolean isDir) {
        this.isDir = isDir;
    }

    public boolean getIsSend() {
        return isSend;
    }

    public void setIsSend(boolean isSend) {
        this.isSend = isSend;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileInfo)) {
            return false;
        }
        FileInfo other = (FileInfo) o;
        // 路径为空时（只有网络地址）比较 url
        if (path != null || other.path != null) {
            return path != null && path.equals(other.path);
        }
        // Two entries with neither a path nor a url are equal only when they are the same object,
        // because a null url gives false here.
        return url != null && url.equals(other.url);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, path first and url otherwise, so equal
        // entries land in the same HashMap or HashSet bucket. Entries with neither field hash to
        // 0.
        if (path != null) {
            return path.hashCode();
        }
        return url == null ? 0 : url.hashCode();
    }

    @Override
    public String toString() {
        // Omits time, the preview fields, count, belong and both flags. Width and height print as
        // one pair, for example 1920x1080.
        return "FileInfo{name=" + name + ", path=" + path + ", url=" + url + ", type=" + type
                + ", size=" + size + ", len=" + len + ", " + width + "x" + height + "}";
    }
}
