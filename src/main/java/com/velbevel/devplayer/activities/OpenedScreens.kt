/*
 * Declares screen classes with no body, so each behaves exactly like BaseActivity: an
 * AppCompatActivity with no content view of its own.
 */
package com.velbevel.devplayer.activities

import base.BaseActivity

/*
 * Screens the profiles and movie screens open that are not part of this code: each is a
 * registered, plain screen.
 */

class AddOptionActivity : BaseActivity()

class EditProfileActivity : BaseActivity()

class RestoreBackupActivity : BaseActivity()

class ImportActivity : BaseActivity()

class ImportM3uActivity : BaseActivity()

class YouTubePlayerActivity : BaseActivity()
