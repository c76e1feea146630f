package de.telririo.medien.cscw.cbus.actuator;

import churchillobjects.rss4j.RssChannel;
import churchillobjects.rss4j.RssChannelItem;
import churchillobjects.rss4j.RssDocument;
import churchillobjects.rss4j.generator.RssGenerationException;
import churchillobjects.rss4j.generator.RssGenerator;

import java.io.File;
import java.util.Enumeration;

/**
 * Keeps an RSS document with a single channel and writes it to an RSS XML file.
 */
public class ActuatorRSSFeed {

  /**
   * Always replaced by the constructor argument.
   */
  private String channelFile = "/Users/jdoe/Sites/rss2.xml";

  private String channelTitle = "ERL Open House 2005 :: Infochannel";

  private String channelLink = "http://lab.example/";

  private String channelDescription;

  private String channelURI;

  private RssDocument doc;

  private RssChannel channel;

  /**
   * @param channelFile
   *          FileURI of the RSS XML file to generate and update
   */
  public ActuatorRSSFeed(String channelFile) {
    this.channelFile = channelFile;

    doc = new RssDocument();
    doc.setVersion("1.0");

    channel = new RssChannel();
    channel.setChannelTitle(channelTitle);
    channel.setChannelLink(channelLink);
    channel.setChannelDescription("Collaboration Bus personal repository information channel.");
    channel.setChannelUri("http://lab.example/rss/");
    doc.addChannel(channel);
  }

  /**
   * Adds a rss channel item to the newsfeed or updates its contents if it
   * already exists.
   * 
   * @param title
   *          Title of the RSS item
   * @param description
   *          Content/description text of the channel item
   */
  public void addMessage(String title, String description) {
    // check if the message exists already...
    boolean updated = false;
    // Titles are compared exactly and case-sensitively across all channels, and every item with a
    // matching title is updated, not just the first.
    Enumeration channels = doc.channels();
    while (channels.hasMoreElements()) {
      RssChannel c = (RssChannel) channels.nextElement();
      Enumeration items = c.items();
      while (items.hasMoreElements()) {
        RssChannelItem item = (RssChannelItem) items.nextElement();
        if (item.getItemTitle().equals(title)) {
          item.setItemDescription(description);
          updated = true;
        }
      }
    }

    // New items always get the same fixed link, so only the title tells them apart.
    if (updated == false) {
      RssChannelItem item = new RssChannelItem();
      item.setItemTitle(title);
      item.setItemLink("http://localhost/~jdoe/rss-info.php?id=1");
      item.setItemDescription(description);
      channel.addItem(item);
    }
  }

  /**
   * Writes the current newsfeed to the RSS xml file.
   */
  public void writeFile() {
    // The whole document is generated each call; generation errors are printed and not passed to
    // the caller.
    File f = new File(channelFile);
    try {
      RssGenerator.generateRss(doc, f);
      System.out.println("RSS file written.");
    } catch (RssGenerationException e) {
      e.printStackTrace();
    }

  }

  /**
   * Returns the file location / URI where the RSS XML file is written to.
   * 
   * @return The current file of the RSS XML file.
   */
  public String getChannelFile() {
    return channelFile;
  }

  /**
   * Sets the file location / URI where the RSS XML file gets written to. Can be
   * modified even after the class has been used and messages have been added to
   * the channel.
   * 
   * @param channelFile
   *          URI of the RSS XML file
   */
  public void setChannelFile(String channelFile) {
    // Takes effect at the next writeFile; items already added stay in the document.
    this.channelFile = channelFile;
  }

}
