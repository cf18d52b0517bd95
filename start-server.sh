#!/bin/bash
# Builds the plug-in and runs it on the real Spigot 1.8.8 server in server/.
set -e
cd "$(dirname "$0")"
mvn -q -B package
mvn -q -B dependency:copy -Dartifact=com.github.azbh111:spigot-1.8.8:R -DoutputDirectory=server
mkdir -p server/plugins
cp target/Staffs.jar server/plugins/
cd server
java -cp spigot-1.8.8-R.jar org.bukkit.craftbukkit.Main nogui
