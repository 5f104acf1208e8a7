/*
 * Builds a fixed, in-memory list of three SaferZone entries through the companion's createZones,
 * so callers need no ZoneRepository instance. Each entry is made from an integer id (1, 2 and 3 in
 * that order) and three strings.
 */
package app.prefs

import com.velrolio.participants.models.SaferZone

class ZoneRepository {

    companion object{
        fun createZones() : List<SaferZone> {

            // A new list is built on every call, so each caller gets its own copy. The
            // List<SaferZone> return type only exposes read access, although the object is still
            // an ArrayList.
            val list : MutableList<SaferZone> = ArrayList()
            list.add(
                    SaferZone(
                            1,
                            "Entrée du Festival",
                            "Text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown.",
                            "https://images.pexels.com/photos/1105666/pexels-photo-1105666.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=750&w=1260"
                    )
            )
            list.add(
                    SaferZone(
                            2,
                            "Buvette entrée",
                            "Text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown.",
                            "https://images.pexels.com/photos/1190297/pexels-photo-1190297.jpeg?auto=compress&cs=tinysrgb&dpr=1&w=500"
                    )
            )
            list.add(
                    SaferZone(
                            3,
                            "Hall 8",
                            "Text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown.",
                            "https://images.pexels.com/photos/1540406/pexels-photo-1540406.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=750&w=1260"
                    )
            )

            // Insertion order is kept, so index 0 holds id 1 and index 2 holds id 3.
            return list
        }
    }



}
