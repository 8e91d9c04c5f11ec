package cn.quadato.igs.core.data

/** The server's module versions. */
class ModuleVersions
