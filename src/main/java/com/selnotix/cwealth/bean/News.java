/*
 * Holds one news item as public string fields with value semantics: equals and hashCode both cover
 * all eight fields, so two instances match only when every field matches, with null matching null.
 */
package com.selnotix.cwealth.bean;

public class News {

    public String id;
    public String source;
    public String title;
    public String thumb_url;
    public String brief;
    public String time;
    public String time_text;
    public String content;
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Using getClass rather than instanceof means an instance of any subclass never equals a
		// plain News, and the check guarantees the cast on the next line cannot fail.
		if (getClass() != obj.getClass())
			return false;
		News other = (News) obj;
		// Each field is compared null-safely: both null counts as equal, one null is a mismatch,
		// otherwise String.equals decides, and the first mismatch returns false at once.
		if (brief == null) {
			if (other.brief != null)
				return false;
		} else if (!brief.equals(other.brief))
			return false;
		if (content == null) {
			if (other.content != null)
				return false;
		} else if (!content.equals(other.content))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (source == null) {
			if (other.source != null)
				return false;
		} else if (!source.equals(other.source))
			return false;
		if (thumb_url == null) {
			if (other.thumb_url != null)
				return false;
		} else if (!thumb_url.equals(other.thumb_url))
			return false;
		if (time == null) {
			if (other.time != null)
				return false;
		} else if (!time.equals(other.time))
			return false;
		if (time_text == null) {
			if (other.time_text != null)
				return false;
		} else if (!time_text.equals(other.time_text))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		return true;
	}
	/**
	 * Folds the same eight fields in the same order as equals, starting at 1 and multiplying by 31
	 * per field with null adding 0, so equal objects always share a hash; the int may overflow and
	 * wrap.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((brief == null) ? 0 : brief.hashCode());
		result = prime * result + ((content == null) ? 0 : content.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((source == null) ? 0 : source.hashCode());
		result = prime * result
				+ ((thumb_url == null) ? 0 : thumb_url.hashCode());
		result = prime * result + ((time == null) ? 0 : time.hashCode());
		result = prime * result
				+ ((time_text == null) ? 0 : time_text.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		return result;
	}
	@Override
	public String toString() {
		return "News [id=" + id + ", source=" + source + ", title=" + title
				+ ", thumb_url=" + thumb_url + ", brief=" + brief + ", time="
				+ time + ", time_text=" + time_text + ", content=" + content
				+ "]";
	}
   
}
