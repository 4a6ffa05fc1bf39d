/*
 * Holds the payload of one chat message as public fields, grouped by content kind: text, job and
 * resume, audio, image, location and video. Each constructor fills only one group and leaves every
 * other field null, so the kind is told apart by which group is set. Most values are stored as
 * strings.
 */
package com.alex.e.bean.im;

public class ContentDetail {

   public String text;

    /**
     * 职位id
     */
   public String jobId;

    public String pageUrl;
   public ChatResume resume;

    public ChatJob job;

    public ChatResumeDetail resumeDetail;

    /**
     * 简历id
     */
   public String resumeId;

    /**
     * 纬度
     */
    public String latitude;

    /**
     * 经度
     */
    public String longitude;

    /**
     * 位置描述
     */
  public String locationDescr;

    public String audioUrl;

    /**
     * 时长秒
     */
    public String audioTimeLength;

    /**
     * 大小
     */
    public String audioSize;

   public String imageUrl;

    /**
     * 宽
     */
    public String imageWidth;

    /**
     * 高
     */
    public String imageHeight;

    /**
     * 大小
     */
    public String imageSize;

  public   String videoUrl;

    /**
     * 宽
     */
    public String videoWidth;

    /**
     * 高
     */
    public String videoHeight;

    /**
     * 时长
     */
  public   String videoTimeLength;

    /**
     * 大小
     */
   public  String videoSize;

    /**
     * 发送文件

     */
  public   String imageFile;

    /**
     * 文件百分比上传下载

     */
  public   String percent;

    /**
     * Text-only payload; all other fields stay null.
     */
    public ContentDetail(String text) {
        this.text = text;
    }
    // AudioContent: AudioUrl, AudioTimeLength, AudioSize
    public ContentDetail(String AudioUrl, String AudioTimeLength, String AudioSize) {
        // Constructors with three, four and five String parameters map to audio, image and video
        // respectively, so the argument count alone picks the content kind.
        this.audioUrl = AudioUrl;
        this.audioTimeLength = AudioTimeLength;
        this.audioSize = AudioSize;
    }
    // //HaveJobResumePrivility:ChatJob,ChatResumeDetail
    public ContentDetail(String  jobId , ChatResume resume , ChatJob job, ChatResumeDetail resumeDetail) {
        // Only these four fields are set; the objects are kept by reference.
        this.jobId = jobId;
        this.resume = resume;
        this.job = job;
        this.resumeDetail = resumeDetail;
    }
    // //ImageContent : ImageUrl, ImageWidth, ImageHeight, ImageSize
    public ContentDetail(String ImageUrl, String ImageWidth, String ImageHeight, String ImageSize) {
        this.imageUrl = ImageUrl;
        this.imageWidth = ImageWidth;
        this.imageHeight = ImageHeight;
        this.imageSize = ImageSize;
    }
    // //LocationContent : Longitude, Latitude, LocationDescr
    public ContentDetail(double  longitude, double latitude, String  locationDescr) {
        // Doubles become text through String.valueOf: for example 116.397 gives "116.397", but
        // 0.0001 gives "1.0E-4". Note that longitude is the first parameter here.
        this.longitude = String.valueOf(longitude);
        this.latitude = String.valueOf(latitude);
        this.locationDescr = locationDescr;
    }
    // //VideoContent : VideoUrl, VideoWidth, VideoHeight,VideoTimeLength, VideoSize
    public ContentDetail(String VideoUrl, String VideoWidth, String VideoHeight, String VideoTimeLength,String VideoSize) {
        this.videoUrl = VideoUrl;
        this.videoWidth = VideoWidth;
        this.videoHeight = VideoHeight;
        this.videoTimeLength = VideoTimeLength;
        this.videoSize = VideoSize;
    }
    /**
     * Leaves every field null, to be filled field by field.
     */
    public ContentDetail() {
    }
}
