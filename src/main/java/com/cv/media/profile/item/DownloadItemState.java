/*
 * Copies one DownloadInfo into bindable fields for a download list row, with observable fields for
 * values the UI binds to. Every field is filled from the info once in the constructor.
 */
package com.cv.media.profile.item;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableLong;

import com.cv.media.dao.model.DownloadInfo;
import com.cv.media.core.dao.enums.DownloadStatus;
import com.cv.media.server.model.MetaType;

public class DownloadItemState {
  public ObservableLong albumId = new ObservableLong();
  public ObservableField<String> ttid = new ObservableField<>();
  /**
   * MOVIE is only the default; the constructor overwrites it with the info's video type.
   */
  public ObservableField<String> videoType = new ObservableField<>(MetaType.MOVIE.name());
  public ObservableField<String> posterUrl = new ObservableField<>();
  public ObservableField<String> thumbUrl = new ObservableField<>();
  public ObservableField<String> progressText = new ObservableField<>();
  public String itemId = "";
  public ObservableField<Long> downloadSpeed = new ObservableField<>(0L);
  public ObservableField<Long> fileSize = new ObservableField<>(0L);
  public String title;
  public ObservableField<Boolean> completed = new ObservableField<>(false);

  public ObservableField<DownloadStatus> status = new ObservableField<>(DownloadStatus.QUEUE);
  public int selectedIndex;
  public Long lastPlayProgress;
  public int episode;
  public int season;

  public String resolution;
  public String audioLang;

  public String savePath;

  public DownloadItemState(DownloadInfo info) {
    this.albumId.set(info.albumId);
    this.videoType.set(info.videoType);
    this.posterUrl.set(info.getPicUrl());
    // A series titled "Show" at season 2, episode 5 becomes "Show S2 E5"; any other type keeps the
    // plain title.
    this.title = MetaType.SERIES.name().equals(info.getVideoType()) ? info.title + " S" + info.season + " E"+info.episode : info.title;
    this.thumbUrl.set(info.getPicUrl());
    // A progress of 45 reads "45 %".
    this.progressText.set(info.downloadProgress + " %");
    this.downloadSpeed.set(info.downloadSpeed);
    this.fileSize.set(info.getFileSize());
    this.status.set(info.status);
    this.itemId = info.getId();
    // Set to true whatever the download status is.
    this.completed.set(true);
    this.ttid.set(info.getTtid());
    this.lastPlayProgress = info.getLastPlayProgress();
    this.episode = info.getEpisode();
    this.season = info.getSeason();
    this.resolution = info.resolution;
    this.audioLang = info.audioLang;
    this.savePath = info.savePath;
  }
}
