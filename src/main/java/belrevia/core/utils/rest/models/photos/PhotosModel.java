package belrevia.core.utils.rest.models.photos;

import belrevia.core.utils.domain.models.Photo;
import belrevia.core.utils.rest.MessageServerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer with the member's photos (the avatar first), or with the one photo just added.
 */
public class PhotosModel extends MessageServerModel {
    private List<Photo> photos = new ArrayList<>();
    private Photo photo;

    public List<Photo> getPhotos() {
        return photos;
    }

    public Photo getPhoto() {
        return photo;
    }
}
