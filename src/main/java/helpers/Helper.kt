package helpers

/** Declared by the movie details screen and never used there. */
class Helper
