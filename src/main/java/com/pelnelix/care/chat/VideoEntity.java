package com.pelnelix.care.chat;

public class VideoEntity {
    public String filePath;// 视频文件路径
    public int ID;// 视频ID
    public int size;// 视频文件大小
    public int duration;// 视频时长
    public String title;// 视频标题
}
